/*
 * Shows the signed-in user's game-center point history. onCreate shows a loading overlay and
 * starts LoadGameHistoryTask. That task requests the history JSON in the background with the
 * user's id, parses each element of "array" into a GameHistoryItem in the HistoryGame list, and
 * returns "OK", "VACIO" or "ERR". onPostExecute binds the list to lvHistoryGameCenter through
 * GameHistoryAdapter on "OK", shows an error dialog on "ERR", and always hides the overlay
 * afterwards. The list is written only in the background step and read only once it completes.
 */
package bfast.bfree.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import b.ApiClient;
import b.ApiEndpoints;

import bfast.bfree.R;

import c.AppUtils;

import d.GameHistoryAdapter;

import e.GameHistoryItem;
import e.UserSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryGameCenterActivity extends AppCompatActivity {
    ListView lvHistoryGameCenter;
    /**
     * Only doInBackground appends to this list, and the adapter reads it later; it is never
     * cleared, so rerunning the task would add entries to the old ones.
     */
    ArrayList<GameHistoryItem> HistoryGame = new ArrayList<GameHistoryItem>();
    Context context;
    Activity activity;
    ApiClient conexionBaseDeDatos2;
    RelativeLayout rlLoadingHistory;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_game_center);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        context = this;
        activity = this;
        AppUtils.prepareActivity(this);
        lvHistoryGameCenter = findViewById(R.id.lvHistoryGameCenter);
        rlLoadingHistory = findViewById(R.id.rlLoadingHistory);
        // onPreExecute builds a fresh client and sets the user id on it, so the request is made
        // with that instance, not this one.
        conexionBaseDeDatos2 = new ApiClient();
        rlLoadingHistory.setVisibility(View.VISIBLE);
        new LoadGameHistoryTask().execute();
    }

    public class LoadGameHistoryTask extends AsyncTask<Void, Void, String>
    {

        @Override
        protected void onPreExecute() {
            conexionBaseDeDatos2 = new ApiClient();
            // The id is turned into a string by concatenation, so whatever getUserId returns is
            // sent in its text form.
            conexionBaseDeDatos2.setUserId("" + UserSession.getUser().getUserId() );
        }

        @Override
        protected String doInBackground(Void... voids) {

            try
            {
                JSONObject jsonObj = conexionBaseDeDatos2.requestJson(ApiEndpoints.getGameHistoryUrl(), context);

                // A null or empty response yields "VACIO"; onPostExecute then sets no adapter and
                // just hides the overlay.
                if (jsonObj != null && !jsonObj.toString().equals(""))
                {
                    JSONArray array = jsonObj.getJSONArray("array");


                    for (int i = 0 ; i < array.length(); i++)
                    {
                        // An element lacking gameName, points, creationDate or notes is skipped by
                        // this inner catch, and the loop goes on to the next one; only errors
                        // outside the loop produce "ERR".
                        try
                        {
                            GameHistoryItem obj =new GameHistoryItem();
                            obj.gameName = array.getJSONObject(i).getString("gameName");
                            obj.points = array.getJSONObject(i).getString("points");
                            obj.date = array.getJSONObject(i).getString("creationDate");
                            obj.notes = array.getJSONObject(i).getString("notes");

                            try
                            {
                                // Keeps the text before the first space, so "x y" becomes "x"; a
                                // value without a space is kept whole.
                                obj.date = obj.date.split(" ")[0];
                            }
                            catch (Exception e){}

                            HistoryGame.add(obj);

                        }
                        catch (Exception e){}

                    }
                    return "OK";
                }
                else
                {
                    return "VACIO";
                }

            }
            catch (Exception e)
            {
                return "ERR";
            }

        }

        @Override
        protected void onPostExecute(String respuesta) {


            // "ERR" needs an exact match, whereas "OK" is compared after trim and upper-case.
            if(respuesta.equals("ERR"))
            {
                AppUtils.showErrorMessage(context);
                rlLoadingHistory.setVisibility(View.GONE);

            }
            else if(respuesta.trim().toUpperCase().equals("OK"))
            {
                GameHistoryAdapter adapter = new GameHistoryAdapter(activity, HistoryGame);
                lvHistoryGameCenter.setAdapter(adapter);
            }

            // Reached on every result, including "VACIO", so the overlay never stays visible.
            rlLoadingHistory.setVisibility(View.GONE);
        }
    }
}
