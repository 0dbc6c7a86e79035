/*
 * Shows the referral screen, where the user sees and shares their own code, may enter another
 * user's code once, and sees the list of users they referred. onCreate builds the views, reads the
 * SHOWINPUTREFERAL extra and the session user, wires the buttons and starts ReferalListTask to
 * fill the list. Entering a code runs a chain: connectivity and VPN checks, then
 * ReferalCodeCheckTask looks up the code and stores its owner's id and email in static fields, and
 * on "OK" it starts ReferalSubmitTask, which attaches encrypted client data and submits the
 * referral. Each task returns a result string such as "OK", "ERR" or "NOEXISTE", and onPostExecute
 * branches on it on the UI thread, hiding the rlLoadingReferal overlay when the chain ends.
 */
package bfast.bfree.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import b.ApiClient;
import b.ApiEndpoints;

import bfast.bfree.R;

import c.AppUtils;

import d.ReferalAdapter;

import e.ReferalUser;
import e.UserSession;

import texts.DialogStrings;

import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferalActivity extends AppCompatActivity {

    /**
     * rlInputReferal holds the code input, rlHaveReferal is shown once a referrer is set, rlMyCode
     * is tapped to share the user's code, and rlLoadingReferal is the overlay shown while a task
     * runs.
     */
    RelativeLayout rlLoadingReferal, rlInputReferal, rlMyCode, rlHaveReferal;
    Button bAddReferal, bReferalBack;
    TextView tvAllGivePoints, tvMyCode;
    EditText etCodigoReferido;
    ListView lvMyReferals;

    public Context context;
    public Activity activity;
    AlertDialog alertaInternet;

    /**
     * Each task replaces its own client in onPreExecute, so these first instances are overwritten
     * before any request. Keeping one client per task keeps the parameters of the check, submit
     * and list requests apart.
     */
    ApiClient conexionBaseDeDatos = new ApiClient();
    ApiClient conexionBaseDeDatos1 = new ApiClient();
    ApiClient conexionBaseDeDatos2 = new ApiClient();

    /**
     * inputCode is set by the add button and read by both the check and submit tasks.
     * ReferalUserId and ReferalEmail are written by ReferalCodeCheckTask in the background and
     * read by ReferalSubmitTask, so submitting depends on a successful check having run first.
     */
    static String inputCode;
    static String ReferalUserId, ReferalEmail;

    /**
     * This is true only when the activity was started with the SHOWINPUTREFERAL extra and the input
     * is still offered. It decides whether leaving the screen first asks for confirmation.
     */
    boolean ShowReferal = false;

    /**
     * Filled on the background thread by ReferalListTask and handed to the adapter only in its
     * onPostExecute.
     */
    ArrayList<ReferalUser> listMyReferals = new ArrayList<>();

    @Override
    public void onBackPressed(){
        // While the referral input is still offered, back asks for confirmation. "EXIT" finishes
        // the activity, "PUT REFERAL" only closes the dialog so the user stays on the input, and
        // setCancelable(false) leaves those two buttons as the only way out.
        if (ShowReferal){
            new AlertDialog.Builder(ReferalActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("")
                    .setMessage("Are you sure you don't want to put a referral code? You won't have another chance to put it on.")
                    .setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ReferalActivity.this.finish();
                        }
                    })
                    .setPositiveButton("PUT REFERAL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setCancelable(false)
                    .show();
        }else{
            // Without a pending input, the loading state is cleared through AppUtils before the
            // default back handling closes the screen.
            AppUtils.setLoadingState(context, activity, false);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        context = this;
        activity = this;

        AppUtils.prepareActivity(activity);

        AppUtils.setLoadingState(context, activity, false);

        setContentView(R.layout.activity_referal);

        rlLoadingReferal = (RelativeLayout)findViewById(R.id.rlLoadingReferal);

        rlInputReferal = (RelativeLayout)findViewById(R.id.rlInputReferal);
        // Hidden by default and shown only when the extra asks for it.
        rlInputReferal.setVisibility(View.GONE);
        rlHaveReferal = (RelativeLayout)findViewById(R.id.rlHaveReferal);
        rlMyCode = (RelativeLayout)findViewById(R.id.rlMyCode);

        // A missing or unreadable extra leaves ShowReferal false, so the input stays hidden.
        try{
            final Bundle extras = getIntent().getExtras();

            if (extras != null) {
                ShowReferal = extras.getBoolean("SHOWINPUTREFERAL");
            }
        }catch (Exception e){}

        if (ShowReferal)
            rlInputReferal.setVisibility(View.VISIBLE);

        tvMyCode = (TextView)findViewById(R.id.tvMyCode);
        tvMyCode.setText(UserSession.getUser().getCode());

        etCodigoReferido = (EditText)findViewById(R.id.etCodigoReferido);

        bAddReferal = (Button)findViewById(R.id.bAddReferal);
        bReferalBack = (Button)findViewById(R.id.bReferalBack);
        // Same confirmation flow as onBackPressed, so the on-screen back button and the system
        // back key behave alike.
        bReferalBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShowReferal){
                    new AlertDialog.Builder(ReferalActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("")
                            .setMessage("Are you sure you don't want to put a referral code? You won't have another chance to put it on.")
                            .setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ReferalActivity.this.finish();
                                }
                            })
                            .setPositiveButton("PUT REFERAL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setCancelable(false)
                            .show();
                }else{
                    ReferalActivity.this.finish();
                }
            }
        });

        // A user who already has a referrer (id above zero) never sees the input, even if the
        // extra asked for it, and back no longer asks for confirmation.
        if (UserSession.getUser().getReferalUserId() > 0){
            ShowReferal = false;
            rlInputReferal.setVisibility(View.GONE);
            rlHaveReferal.setVisibility(View.VISIBLE);
        }

        bAddReferal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed and upper-cased, so " ab12 " becomes "AB12"; this normalized form is
                // what is compared with the user's own code as stored and what is sent to the
                // server.
                inputCode = etCodigoReferido.getText().toString().trim().toUpperCase();

                // Because of the trim, input made only of spaces also gets this message.
                if (inputCode.equals("") || inputCode.isEmpty()){

                    AppUtils.showMessage(context, "Code cannot be empty");

                }else {

                    // Checks run in order: not the user's own code, network available, no VPN;
                    // only when all pass is the overlay shown and the lookup started.
                    if (!inputCode.equals(UserSession.getUser().getCode())) {

                        //region -> CHECKEAR LA CONEXION Y PROCEDER A REQUERIMIENTO DE LA TAREA
                        if (!AppUtils.isConnected(context)) {
                            ventanaConexion(2);
                        } else {
                            if (AppUtils.isVpnActive(context)) {
                                ventanaVPN();
                            } else {
                                // Shown before the task starts; every failing branch of the chain
                                // hides it again.
                                rlLoadingReferal.setVisibility(View.VISIBLE);

                                new ReferalCodeCheckTask().execute();
                            }
                        }
                        //endregion

                    }else{
                        AppUtils.showMessage(context, "You can not refer to yourself");
                    }
                }

            }
        });

        rlMyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text carries the app link and the user's own code, which the
                // recipient would type into this same input.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Download BFast BFree From PlayStore and Earn Free BITCOINS. "
                        + UserSession.getAppLink() + " My Referal Code is: "+UserSession.getUser().getCode());
                startActivity(Intent.createChooser(sendIntent, "Share..."));
            }
        });


        lvMyReferals = (ListView)findViewById(R.id.lvReferrals);
        tvAllGivePoints = (TextView)findViewById(R.id.tvAllGivePoints);
        tvAllGivePoints.setText(UserSession.getUser().getAllGivePoints()  + " Points");

        // Covers the initial list load; ReferalListTask hides it whatever its result.
        rlLoadingReferal.setVisibility(View.VISIBLE);

        new ReferalListTask().execute();


    }


    /**
     * Hides the overlay, cancels any earlier connection dialog so only one is open, and shows a
     * dialog with the error number in its message: 2 from the add button or a retry here, 3 from a
     * retry in the VPN dialog. Retry re-runs the connectivity and VPN checks and reopens the
     * matching dialog; when both pass it just closes, and the user taps add again to resend.
     */
    public void ventanaConexion(int error) {

        rlLoadingReferal.setVisibility(View.GONE);

        try{
            if (alertaInternet != null && alertaInternet.isShowing()){
                alertaInternet.cancel();
            }
        }catch (Exception e){

        }

        alertaInternet = new AlertDialog.Builder(ReferalActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(DialogStrings.connectionTitle)
                .setMessage(DialogStrings.connectionMessage + " ("+error+")")
                .setNegativeButton(DialogStrings.retryButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (!AppUtils.isConnected(context)) {
                            ventanaConexion(2);
                        } else {
                            if (AppUtils.isVpnActive(context)) {
                                ventanaVPN();
                            }
                        }

                    }
                })
                .setPositiveButton(DialogStrings.exitButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ReferalActivity.this.finish();
                    }
                })
                .setCancelable(false)
                .show();

    }

    /**
     * Same pattern as ventanaConexion for an active VPN, but no reference is kept, so repeated
     * retries stack new dialogs rather than replacing one.
     */
    public void ventanaVPN() {

        rlLoadingReferal.setVisibility(View.GONE);

        new AlertDialog.Builder(ReferalActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("VPN")
                .setMessage(DialogStrings.vpnMessage)
                .setNegativeButton(DialogStrings.retryButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (!AppUtils.isConnected(context)) {
                            ventanaConexion(3);
                        } else {
                            if (AppUtils.isVpnActive(context)) {
                                ventanaVPN();
                            }
                        }
                    }
                })
                .setPositiveButton(DialogStrings.exitButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ReferalActivity.this.finish();
                    }
                })
                .setCancelable(false)
                .show();

    }

    /**
     * First step of adding a referral: asks the server who owns inputCode and, on "OK", chains
     * ReferalSubmitTask.
     */
    public class ReferalCodeCheckTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {

            //INICIALIZAR CONEXION A WS
            conexionBaseDeDatos = new ApiClient();
            conexionBaseDeDatos.setReferalCode(inputCode);

        }

        @Override
        protected String doInBackground(Void... params) {

            JSONObject jsonObject = null;

            //region -> REALIZAR PETICION WS Y VALIDAR SU RESPUETA
            try{

                // A null response or one whose text is empty is treated as no user owning the
                // code.
                jsonObject = conexionBaseDeDatos.requestJson(ApiEndpoints.getCheckReferalUrl(), context);

                if (jsonObject == null || jsonObject.toString().equals("")){
                    return "NOEXISTE";
                }else{

                    // A response without "userId" or "email" throws here and the task returns
                    // "ERR".
                    ReferalUserId = jsonObject.getString("userId");
                    ReferalEmail = jsonObject.getString("email");

                    return "OK";
                }
            }
            catch (Exception err)
            {
                return "ERR";
            }
            //endregion

        }

        @Override
        protected void onPostExecute(String result) {

            // "ERR" and any unknown result show a generic error, "NOEXISTE" shows a not-found
            // message, and each hides the overlay. "OK" keeps the overlay up because the submit
            // task continues the chain.
            if (result.equals("ERR")){
                AppUtils.showErrorMessage(context);
                rlLoadingReferal.setVisibility(View.GONE);
            }else
            if (result.trim().toUpperCase().equals("OK")){

                new ReferalSubmitTask().execute();

            }else
            if (result.equals("NOEXISTE")){
                AppUtils.showMessage(context, "The code entered does not exist");
                rlLoadingReferal.setVisibility(View.GONE);
            }else{
                AppUtils.showErrorMessage(context);
                rlLoadingReferal.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Second step: sends the user's id and email together with the code and the referrer id found
     * by the check.
     */
    public class ReferalSubmitTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {

            //INICIALIZAR CONEXION A WS
            conexionBaseDeDatos1 = new ApiClient();
            // Concatenating with "" turns the values into strings; a null email would be sent as
            // the text "null".
            conexionBaseDeDatos1.setUserId(UserSession.getUser().getUserId()+"");
            conexionBaseDeDatos1.setEmail(UserSession.getUser().getEmail()+"");
            conexionBaseDeDatos1.setReferalCode(inputCode);
            conexionBaseDeDatos1.setReferalUserId(ReferalUserId);

        }

        @Override
        protected String doInBackground(Void... params) {

            

            try{
                // Fetches a value from the key endpoint, wraps it through AppUtils and encrypts it
                // with the key, algorithm and transformation read from string resources. Any
                // exception in this block is swallowed, so the submit request below still goes
                // out, just without client data.
                String keyResponse = new ApiClient().requestString(ApiEndpoints.getKeyUrl(), context);
                //CIFRAR LA RESPUESTA CON LA CLAVE DE LOS RECURSOS Y UN IV ALEATORIO
                String Key = context.getString(R.string.Key);
                String ALGORITHM = context.getString(R.string.algo);
                String Transformation = context.getString(R.string.trans);
                SecretKeySpec secretKey = new SecretKeySpec(Key.getBytes(), ALGORITHM);
                Cipher cipher = Cipher.getInstance(Transformation);
                // The IV is one cipher block of random bytes, fresh on each submit, so the same
                // payload encrypts to different bytes each time.
                byte[] iv = new byte[cipher.getBlockSize()];
                SecureRandom random = new SecureRandom();
                random.nextBytes(iv);
                IvParameterSpec ips = new IvParameterSpec(iv);
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, ips);
                byte[] encrypted = cipher.doFinal(AppUtils.wrapPayload(keyResponse).getBytes());
                // The encoded IV is placed before the encoded ciphertext in a single string, so
                // whoever receives it needs both parts to decrypt.
                String res = AppUtils.encodeBytes(ips.getIV()) + AppUtils.encodeBytes(encrypted);

                conexionBaseDeDatos1.setClientData(res);
            }catch (Exception e){}


            try{
                // A server reply containing "Err" gets the prefix "ERR1: ", so "Err code used"
                // becomes "ERR1: Err code used" and onPostExecute shows the server's own text. The
                // inner catch returns the reply unchanged if that check throws.
                String result = conexionBaseDeDatos1.requestString(ApiEndpoints.getAddReferalUrl(), context);
                try{
                    if (result.contains("Err")){
                        result = "ERR1: "+result;
                        return result;
                    }else{
                        return result;
                    }
                }catch (Exception ee){
                    return result;
                }
            }
            catch (Exception err)
            {
                return "ERR";
            }

        }

        @Override
        protected void onPostExecute(String result) {

            // "ERR1" is tested first so server messages are shown as they are; a plain "ERR" means
            // the request itself failed.
            if (result.contains("ERR1")){
                AppUtils.showMessage(context, result);
                rlLoadingReferal.setVisibility(View.GONE);
            }

            else if (result.equals("ERR")){
                AppUtils.showErrorMessage(context);
                rlLoadingReferal.setVisibility(View.GONE);
            }else
            if (result.trim().toUpperCase().equals("OK")){

                // Saving the referrer in the session is what makes the check in onCreate hide the
                // input on later visits; parseInt expects the userId from the check to be numeric.
                UserSession.getUser().setReferalUserId(Integer.parseInt(ReferalUserId));
                UserSession.getUser().setReferalEmail(ReferalEmail);
                AppUtils.showMessage(context, "Code entered correctly");
                // After refreshActivity the input is hidden and ShowReferal cleared, so leaving
                // the screen no longer asks for confirmation.
                AppUtils.refreshActivity(activity);

                rlLoadingReferal.setVisibility(View.GONE);

                ShowReferal = false;
                rlInputReferal.setVisibility(View.GONE);
                rlHaveReferal.setVisibility(View.VISIBLE);

            }else{
                AppUtils.showErrorMessage(context);
                rlLoadingReferal.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Loads the users the current user referred, using only the user's id as request parameter.
     */
    public class ReferalListTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {

            //INICIALIZAR CONEXION A WS
            conexionBaseDeDatos2 = new ApiClient();
            conexionBaseDeDatos2.setUserId(UserSession.getUser().getUserId()+"");

        }

        @Override
        protected String doInBackground(Void... params) {

            JSONObject jsonObject = null;

            //region -> REALIZAR PETICION WS Y VALIDAR SU RESPUETA
            try{

                jsonObject = conexionBaseDeDatos2.requestJson(ApiEndpoints.getReferalListUrl(), context);

                // "VACIO" matches neither branch in onPostExecute, so only the overlay is hidden
                // and the list stays empty.
                if (jsonObject == null || jsonObject.toString().equals("")){
                    return "VACIO";
                }else{
                    // A response without an "array" key throws and the task returns "ERR".
                    JSONArray array = jsonObject.getJSONArray("array");

                    for (int i = 0; i < array.length(); i++) {
                        // Each element has its own try, so an element lacking "myEmail" or
                        // "numberW" is skipped and the rest are still listed.
                        try {
                            ReferalUser referalUser = new ReferalUser();
                            referalUser.email = array.getJSONObject(i).getString("myEmail");
                            referalUser.numberW = array.getJSONObject(i).getString("numberW");
                            listMyReferals.add(referalUser);

                        } catch (Exception er) {
                        }
                    }

                    return "OK";
                }
            }
            catch (Exception err)
            {
                return "ERR";
            }
            //endregion

        }

        @Override
        protected void onPostExecute(String result) {

            if (result.equals("ERR")){
                AppUtils.showErrorMessage(context);
                rlLoadingReferal.setVisibility(View.GONE);
            }else
            if (result.trim().toUpperCase().equals("OK")){

                ReferalAdapter adapter = new ReferalAdapter(activity, listMyReferals);
                lvMyReferals.setAdapter(adapter);

            }

            // Runs for every result, including after "ERR" where the overlay was already hidden,
            // so the overlay never stays up after this task.
            rlLoadingReferal.setVisibility(View.GONE);

        }

    }

}
