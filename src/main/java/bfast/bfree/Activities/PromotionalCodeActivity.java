/*
 * Lets the user redeem a promotional code for points, showing an AdColony interstitial on each
 * submit when one is loaded. The click handler reads the code and starts FetchCodeTask, which
 * looks the code up and stores its fields in the activity. Its onPostExecute then checks whether
 * the code is open to everyone or lists the current user's id, and if so starts RedeemCodeTask.
 * RedeemCodeTask sends the code id, user details, device address and an encrypted client-data
 * string, then adds the points locally when the server answers "OK". The fields CodeId, Points and
 * SpecificUserIds carry state from the first task to the second, so they must be set before
 * RedeemCodeTask runs.
 */
package bfast.bfree.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import b.ApiClient;
import b.ApiEndpoints;

import bfast.bfree.R;

import c.AppUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;

import e.UserSession;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class PromotionalCodeActivity extends AppCompatActivity {
    EditText etPromotionalCode;
    Button bPromotionalCodeSend;
    RelativeLayout rlLoadingCode;
    private Context context;
    private Activity activity;
    /**
     * The trimmed, upper-cased text from the input box, set on each click and read by
     * FetchCodeTask.onPreExecute.
     */
    private String inputCode = "";
    private ApiClient conexionBaseDeDatos = new ApiClient();

    /**
     * CodeId, Points and SpecificUserIds are filled by FetchCodeTask.doInBackground and read by
     * its onPostExecute and by RedeemCodeTask; Code and ExpirationDate are stored but not read
     * here.
     */
    private String CodeId = "";
    private String Code = "";
    private String Points = "";
    private String SpecificUserIds = "";
    private String ExpirationDate = "";

    /**
     * The currently loaded interstitial; the listener's onRequestFilled sets it, and it counts as
     * usable only while not expired.
     */
    private AdColonyInterstitial ad;
    private AdColonyAdOptions ad_options;
    private final String APP_ID = UserSession.adColonyAppId;
    private final String ZONE_ID = UserSession.adColonyZoneId;

    private AdColonyInterstitialListener listener;
    public String TAG = "AdColonyTAG";
    private String rewardedPlacementId = "RewardedVideo2";

    /**
     * Asks AdColony for a new interstitial only when none is held or the held one has expired, to
     * avoid a second request for a still-valid ad.
     */
    private void LoadAllVideoAds(){
        if (ad == null || ad.isExpired()) {
            AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
        }
    }
    /**
     * Answers whether an ad can be shown now and, as a side effect, starts loading one when it
     * cannot, so a later click may find it ready.
     */
    public boolean isVideoAdsLoaded(){
        if(ad != null && !ad.isExpired()){
            return true;
        }else{
            LoadAllVideoAds();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the shared loading state before leaving so the next screen does not inherit it.
        AppUtils.setLoadingState(context, activity, false );
        super.onBackPressed();
     }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppUtils.prepareActivity(this);
        context = this;
        activity = this;
        AppUtils.setLoadingState(this, this, false );
        setContentView(R.layout.activity_promotional_code);

        // AdColony is configured only when the app id is not the text "false", with the user's
        // email set as the AdColony user id.
        if(!UserSession.adColonyAppId.equals("false")){
            AdColony.configure(this,
                    new AdColonyAppOptions().setUserID(UserSession.getUser().getEmail()).setKeepScreenOn(true),
                    APP_ID, ZONE_ID );
        }

        try
        {
            // Any exception from this startup request is swallowed so the screen still opens.
            AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
        }
        catch (Exception e){}



        // Turns off AdColony's confirmation and results dialogs, so the ad plays and closes
        // without extra prompts.
        ad_options = new AdColonyAdOptions().
                enableConfirmationDialog(false).
                enableResultsDialog(false);
        // The reward callback is empty: watching the video grants nothing by itself, and points
        // come only from RedeemCodeTask.
        AdColony.setRewardListener(
                new AdColonyRewardListener()
                {
                    @Override
                    public void onReward(AdColonyReward reward)
                    {

                    }

                });

        // The listener keeps each filled ad in the field, and on close or expiry requests a
        // replacement so an ad is usually ready for the next submit.
        listener = new AdColonyInterstitialListener(){
            @Override
            public void onRequestFilled(AdColonyInterstitial ad){
                PromotionalCodeActivity.this.ad = ad;
            }


            @Override
            public void onRequestNotFilled(AdColonyZone zone){
            }
            @Override
            public void onClosed(AdColonyInterstitial ad)
            {
                try
                {
                    AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
                }
                catch (Exception e){}
            }
            @Override
            public void onOpened(AdColonyInterstitial ad){
            }
            @Override
            public void onExpiring(AdColonyInterstitial ad){
                try
                {
                    AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
                }
                catch (Exception e){}
            }
        };

        rlLoadingCode = findViewById(R.id.rlLoadingCode);
        etPromotionalCode = (EditText) findViewById(R.id.etPromotionalCode);
        bPromotionalCodeSend = (Button) findViewById(R.id.bPromotionalCodeSend);


        // Each click shows an ad first when one is loaded, then submits the code whether or not an
        // ad played.
        bPromotionalCodeSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isVideoAdsLoaded())
                {
                    Toast.makeText(context, "Remember. You must watch the full video to get the reward", Toast.LENGTH_LONG).show();
                    showVideoAds();
                }
                rlLoadingCode.setVisibility(View.VISIBLE);
                // For example, "  abc1 " becomes "ABC1"; an empty box becomes "" and only hides
                // the overlay.
                inputCode = etPromotionalCode.getText().toString().trim().toUpperCase();

                if (!inputCode.equals("") && !inputCode.equals(" ")) {
                    rlLoadingCode.setVisibility(View.VISIBLE);
                    new FetchCodeTask().execute();
                } else {
                    rlLoadingCode.setVisibility(View.GONE);
                }


            }
        });
        // Triggers the first ad load through isVideoAdsLoaded when no ad is held yet.
        isVideoAdsLoaded();
    }





    /**
     * Shows the held ad only if it exists and has not expired, and reports whether it did.
     */
    public boolean showVideoAds(){
        if(ad != null && !ad.isExpired()){
            ad.show();
            return true;
        }else return false;
    }






    /**
     * Looks the entered code up on the server and decides whether this user may redeem it.
     */
    public class FetchCodeTask extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute() {
            // Points is reset so a value left from an earlier lookup is not reused if this lookup
            // fails.
            Points = "";
            conexionBaseDeDatos = new ApiClient();
            conexionBaseDeDatos.setPromotionalCode(inputCode);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try
            {
                JSONObject jsonObj = conexionBaseDeDatos.requestJson(ApiEndpoints.getPromotionalCodeUrl(), context );

                // A null or empty response means the server found no such code and returns
                // "NOEXISTE"; a response missing any of the five keys throws and gives "ERR".
                if (jsonObj != null && !jsonObj.toString().equals(""))
                {
                    CodeId = jsonObj.getString("codeId");
                    Code = jsonObj.getString("code");
                    Points = jsonObj.getString("points");
                    SpecificUserIds = jsonObj.getString("specificUserIds");
                    ExpirationDate = jsonObj.getString("expirationDate");
                    return "OK";
                }
                else
                {
                    return "NOEXISTE";
                }

            } catch (Exception e) {
                return "ERR";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            if(result.equals("ERR"))
            {
                AppUtils.showErrorMessage(context);
                rlLoadingCode.setVisibility(View.GONE);

            }
            else if(result.trim().toUpperCase().equals("OK"))
            {
                // SpecificUserIds of "false" or "" means the code is open to all users; otherwise
                // it is a comma-separated id list.
                if(SpecificUserIds.equals("false") || SpecificUserIds.equals(""))
                {
                    //Redeem
                    new RedeemCodeTask().execute();
                }
                else
                {
                    // Check ids to give or not the points
                    String[] Ids = SpecificUserIds.split(",");
                    Boolean IdExiste = false;

                    // Each id is compared as exact text with the user's id, so for the list
                    // "12,34" user 34 matches, but with "12, 34" the entry " 34" would not.
                    for(int i=0; i<Ids.length; i++ )
                    {
                        if(Ids[i].equals(UserSession.getUser().getUserId() + ""))
                        {
                            IdExiste = true;
                            break;
                        }
                    }

                    if(IdExiste)
                    {
                        //Redeem
                        new RedeemCodeTask().execute();
                    }
                    else
                    {
                        AppUtils.showMessage(context, "This code exists but you have not won it. It is for specific users who have won the code in a contest or raffle.");
                        rlLoadingCode.setVisibility(View.GONE);
                    }
                }
            }
            else if(result.equals("NOEXISTE"))
            {
                AppUtils.showMessage(context, "The code entered does not exist");
                rlLoadingCode.setVisibility(View.GONE);
            }
            else
            {
                AppUtils.showErrorMessage(context);
                rlLoadingCode.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Redeems the looked-up code for the current user and, on "OK", credits the points to the
     * local session.
     */
    public class RedeemCodeTask extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute() {
            conexionBaseDeDatos = new ApiClient();
            conexionBaseDeDatos.setPromotionalCode(CodeId);
            conexionBaseDeDatos.setUserId(UserSession.getUser().getUserId() + "");
            conexionBaseDeDatos.setEmail(UserSession.getUser().getEmail());
            // Points from the lookup is passed through setPlatform.
            conexionBaseDeDatos.setPlatform(Points);
            try
            {
                // Reads the Wi-Fi MAC address; when it contains that fixed value,
                // AppUtils.getMacAddress() supplies it instead, and any failure leaves the MAC
                // unset.
                WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                String address = manager.getConnectionInfo().getMacAddress();
                if (address.contains("02:00:00:00:00:00")) address = AppUtils.getMacAddress();
                conexionBaseDeDatos.setMac(address);
            }catch (Exception m){}
        }

        @Override
        protected String doInBackground(Void... voids) {

            // Encrypt the client info with a random IV and attach it to the request
            try
            {
                // Fetches a string from the key endpoint and appends "#0", then encrypts the
                // wrapped result using the key bytes, key algorithm and cipher transformation held
                // in string resources.
                String All_info = new ApiClient().requestString(ApiEndpoints.getKeyUrl(), context);
                All_info = All_info.trim() + "#0";

                String secret = context.getString(R.string.sf);
                String keyAlgorithm = context.getString(R.string.dafe);
                String transformation = context.getString(R.string.jjp);

                SecretKeySpec key = new SecretKeySpec(( secret ).getBytes(), keyAlgorithm);
                Cipher cipher = Cipher.getInstance( transformation );
                // The IV is sized by getBlockSize() and filled from SecureRandom, so each request
                // encrypts with a new IV.
                byte[] initializer = new byte[cipher.getBlockSize()];
                new SecureRandom().nextBytes(initializer);
                final IvParameterSpec iv = new IvParameterSpec(initializer);
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);
                byte[] finalResult = cipher.doFinal(AppUtils.wrapPayload(All_info).getBytes());
                // The sent value is the encoded IV followed by the encoded ciphertext; if any step
                // in this block throws, no client data is set and the redeem request still goes
                // out.
                All_info = AppUtils.encodeBytes(iv.getIV()) + AppUtils.encodeBytes(finalResult);
                    conexionBaseDeDatos.setClientData(All_info);
            }
            catch ( Exception e ){}

            try
            {
                // The server's reply text is used directly as the result string.
                return conexionBaseDeDatos.requestString(ApiEndpoints.getRedeemCodeUrl(), context);
            } catch (Exception e) {
                return "ERR";
            }

        }

        @Override
        protected void onPostExecute(String result) {

            if(result.equals("ERR"))
            {
                // On "ERR" the literal text "ERR" is shown to the user.
                AppUtils.showMessage(context, result);
                rlLoadingCode.setVisibility(View.GONE);
            }
            else if(result.trim().toUpperCase().equals("OK"))
            {
                try
                {
                    // Points is parsed as an integer and added to the session total, and the main
                    // screen's counter is updated; a parse or view failure is swallowed so the
                    // success message still appears.
                    UserSession.getUser().setPoints(UserSession.getUser().getPoints() + Integer.parseInt(Points));
                    MainActivity.tvPoints.setText(UserSession.getUser().getPoints() + "");
                }
                catch(Exception ee){}

                AppUtils.showMessage(context, "Congratulations. You have successfully redeemed " + Points + " Points. :D");

            }
            else
            {
                // Any reply other than "OK" or "ERR" is shown to the user as it stands.
                AppUtils.showMessage(context, result);
                rlLoadingCode.setVisibility(View.GONE);
            }

            // Runs for every result, so the overlay is always hidden when redeeming ends.
            rlLoadingCode.setVisibility(View.GONE);
        }
    }
}
