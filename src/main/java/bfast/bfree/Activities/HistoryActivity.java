/*
 * Shows the signed-in user's payment history. onCreate shows a loading overlay and starts
 * LoadHistoryTask. That task requests the history JSON off the UI thread using the user's email,
 * turns each element of its "array" into a PaymentHistoryItem in the shared payments list, and
 * returns a status string. onPostExecute binds the list to lvHistory through PaymentHistoryAdapter
 * on "OK", shows an error dialog on "ERR", and hides the overlay in every case. The list is
 * written only in the background step and read only after it finishes.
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

import d.PaymentHistoryAdapter;

import e.PaymentHistoryItem;
import e.UserSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryActivity extends AppCompatActivity {
    ListView lvHistory;
    /**
     * Only doInBackground fills this list, and the adapter reads it afterwards; nothing clears it,
     * so every run of the task appends to what is already there.
     */
    ArrayList<PaymentHistoryItem> payments = new ArrayList<PaymentHistoryItem>();
    Context context;
    Activity activity;
    ApiClient conexionBaseDeDatos2;
    RelativeLayout rlLoadingHistory;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        context = this;
        activity = this;
        AppUtils.prepareActivity(this);
        lvHistory = findViewById(R.id.lvHistory);
        rlLoadingHistory = findViewById(R.id.rlLoadingHistory);
        // onPreExecute replaces this client before the request is made, so only that later
        // instance carries the email.
        conexionBaseDeDatos2 = new ApiClient();
        rlLoadingHistory.setVisibility(View.VISIBLE);
        new LoadHistoryTask().execute();
    }

    public class LoadHistoryTask extends AsyncTask<Void, Void, String>
    {

        @Override
        protected void onPreExecute() {
            conexionBaseDeDatos2 = new ApiClient();
            // Concatenating with "" turns a null email into the text "null" rather than passing a
            // null reference.
            conexionBaseDeDatos2.setEmail(UserSession.getUser().getEmail() + "");
        }

        @Override
        protected String doInBackground(Void... voids) {

            try
            {
                JSONObject jsonObj = conexionBaseDeDatos2.requestJson(ApiEndpoints.getPaymentHistoryUrl(), context );

                // A null or empty response returns "VACIO", which onPostExecute treats as neither
                // case: no adapter is set and only the overlay is hidden.
                if (jsonObj != null && !jsonObj.toString().equals(""))
                {
                    JSONArray array = jsonObj.getJSONArray("array");


                    for (int i = 0 ; i < array.length(); i++)
                    {
                        // The per-item try means an element missing any of the five keys is
                        // skipped while the rest still load; a missing "array" key instead throws
                        // to the outer catch and gives "ERR".
                        try
                        {
                            PaymentHistoryItem obj =new PaymentHistoryItem();
                            obj.withdrawalNumber = array.getJSONObject(i).getString("withdrawalNumber");
                            obj.status = array.getJSONObject(i).getString("status");
                            obj.points = array.getJSONObject(i).getString("points");
                            obj.date = array.getJSONObject(i).getString("fecha");
                            obj.note = array.getJSONObject(i).getString("note");

                            try
                            {
                                // Keeps only the text before the first '-', so "x-y-z" becomes
                                // "x"; a value with no '-' stays whole.
                                obj.date = obj.date.split("-")[0];
                            }
                            catch (Exception e){}

                            payments.add(obj);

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


            // "ERR" is matched exactly, while "OK" is matched after trimming and upper-casing.
            if(respuesta.equals("ERR"))
            {
                AppUtils.showErrorMessage(context);
                rlLoadingHistory.setVisibility(View.GONE);
            }
            else if(respuesta.trim().toUpperCase().equals("OK"))
            {
                PaymentHistoryAdapter adapter = new PaymentHistoryAdapter(activity, payments);
                lvHistory.setAdapter(adapter);
            }
            // Runs for every result, so the overlay is hidden even when nothing was bound.
            rlLoadingHistory.setVisibility(View.GONE);
        }
    }
}
