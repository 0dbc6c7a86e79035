/*
 * Drives sign-in for the app: a Google or Facebook credential is exchanged with Firebase
 * Authentication, the signed-in email is stored in the static email field, and after connectivity
 * and VPN checks a chain of AsyncTasks runs one after another. CountryCheckTask gates on country,
 * CheckUserTask loads an existing account, RegisterUserTask creates a missing one and
 * ExistingUserLoginTask reloads it. Success opens MainActivity and finishes this screen. The tasks
 * share the static context, email and ApiClient fields. Failures hide the rlLoading overlay and
 * show a dialog whose retry restarts the chain from Continuar.
 */
package bfast.bfree.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import b.ApiClient;
import b.ApiEndpoints;

import bfast.bfree.R;

import c.AppInitializer;
import c.AppUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.safedk.android.utils.Logger;

import e.UserSession;

import texts.DialogStrings;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Pantalla de acceso: gestiona el inicio de sesión con Google y Facebook
 * a través de Firebase, verifica el país, comprueba los datos del usuario y registra cuentas
 * nuevas. Si todo es correcto redirige a MainActivity.
 *
 * AsyncTask: CountryCheckTask (verificar país), CheckUserTask (datos de usuario existe/no existe),
 *   RegisterUserTask (registrar usuario), ExistingUserLoginTask (cargar la sesión tras el registro).
 * Antes de llamar a Continuar se verifica la conexión y el uso de VPN.
 * Botón de Coinbase y enlaces a la política de privacidad.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Client shared by CheckUserTask, RegisterUserTask and ExistingUserLoginTask. Each of them
     * replaces it with a fresh instance in onPreExecute, so settings from an earlier request do
     * not carry over. The chain starts each of these tasks from the previous task's onPostExecute,
     * so only one uses it at a time.
     */
    public static ApiClient conexionBaseDeDatos = new ApiClient();
    /**
     * Firebase Authentication instance, assigned in onCreate. Both sign-in handlers read the
     * current user's email from it after a successful credential sign-in.
     */
    private FirebaseAuth mAuth;
    /**
     * Set to this activity in onCreate and used by the tasks and dialogs for requests, saved data
     * and messages, so onCreate must have run before any of them.
     */
    public static Context context;
    public static Activity activity;

    /**
     * Full-screen loading overlay. It is shown when a Google sign-in or the task chain starts, and
     * hidden on the failure paths that leave the user on this screen.
     */
    RelativeLayout rlLoading;

    /**
     * Separate client used only by CountryCheckTask, so the country request never carries the
     * email or registration fields set on conexionBaseDeDatos.
     */
    public static ApiClient conexionBaseDeDatos2=new ApiClient();
    /**
     * Kept so ventanaConexion can cancel a connection dialog still on screen before showing a new
     * one.
     */
    AlertDialog alertaInternet;
    AlertDialog alertConfirmEmail;

    TextView tvPolitica;
    TextView tvPolitica3;

    EditText etEmail;
    /**
     * Email of the Firebase user, set by firebaseAuthWithGoogle or handleFacebookAccessToken and
     * read by the tasks' onPreExecute and by showComfirmEmail; it starts empty.
     */
    public static String email = "";

    Button bContinuar;

    Button bGoToCoinbase;
    GoogleSignInClient mGoogleSignInClient;

    ImageView iVGoogle;

    LoginButton loginButton;

    /**
     * Receives Facebook login results. onActivityResult forwards every result to it, which is how
     * the LoginButton callback in onCreate gets called.
     */
    CallbackManager callbackManager;
    /**
     * Request code for the Google sign-in intent. onActivityResult matches on this same value to
     * tell the Google result apart from others.
     */
    int RC_SIGN_IN = 19284;

        /**
         * Exchanges a Google ID token for a Firebase credential; the null second argument means no
         * access token is passed. On success it stores the email, then checks connectivity and VPN
         * before Continuar; on failure it only logs and hides the overlay.
         */
        private void firebaseAuthWithGoogle(String idToken) {

            AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Read only after a successful sign-in, when Firebase has a
                                // current user.
                                email =mAuth.getCurrentUser().getEmail();
                                if (!AppUtils.isConnected(context)) {
                                    ventanaConexion(1);
                                } else {
                                    if (AppUtils.isVpnActive(context)) {
                                        ventanaVPN();

                                    } else {
                                        rlLoading.setVisibility(View.VISIBLE);
                                        Continuar();
                                    }
                                }

                            } else {

                                Log.w("AppLog", "signInWithCredential:failure", task.getException());
                                rlLoading.setVisibility(View.GONE);
                            }
                        }
                    });
        }

    /**
     * Signs in to Firebase with the token from a Facebook login. An account with no usable email
     * is signed out again, since the later tasks identify the user by this email.
     */
    private void handleFacebookAccessToken(AccessToken token) {

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            LoginActivity.email = mAuth.getCurrentUser().getEmail();
                            // Null, empty or a single space count as missing; for example a
                            // Facebook account with no email gives null here and takes this
                            // branch.
                            if (LoginActivity.email == null || LoginActivity.email.equals("") || LoginActivity.email.equals(" ")) {


                                // Both sessions are ended so the next attempt starts fresh. Each
                                // sign-out is guarded on its own, so a failure in one does not
                                // stop the other or the dialog.
                                try
                                {
                                    LoginManager.getInstance().logOut();
                                }
                                catch (Exception err)
                                {

                                }
                                try {
                                    FirebaseAuth.getInstance().signOut();

                                } catch (Exception ex)
                                {

                                }

                                // The OK button only dismisses the dialog; setCancelable(false)
                                // makes the user press it.
                                new AlertDialog.Builder(LoginActivity.this)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setTitle("INFO")
                                        .setMessage("For the correct use of the application to be able to log in with Facebook your account must have an Email")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog, int which)
                                            {

                                            }
                                        })

                                        .setCancelable(false)
                                        .show();

                            } else {
                                if (!AppUtils.isConnected(context)) {
                                    ventanaConexion(1);
                                } else {
                                    if (AppUtils.isVpnActive(context)) {
                                        ventanaVPN();
                                    } else {
                                        rlLoading.setVisibility(View.VISIBLE);
                                        Continuar();
                                    }
                                }
                            }
                        } else {
                            rlLoading.setVisibility(View.GONE);
                            Log.w("AppLog", "signInWithCredential:failure", task.getException());
                        }
                    }
                });
    }

        /**
         * Starts the server-side chain with CountryCheckTask. Callers check connectivity and VPN
         * before calling it. Each retry button also comes back here, so a failure at any step
         * restarts from the country check.
         */
        public void Continuar()
        {

            rlLoading.setVisibility(View.VISIBLE);

            CountryCheckTask conn = new CountryCheckTask();
            conn.execute();
        }

     /**
      * Forwards every result to the Facebook CallbackManager first, then handles the Google
      * result. getResult throws ApiException when Google sign-in did not succeed, and the catch
      * hides the overlay that the Google button showed.
      */
     @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
         callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {

                GoogleSignInAccount  account = task.getResult(ApiException.class);
                // getIdToken has a value here because onCreate asked for an ID token with the web
                // client id.
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {

                Log.w("AppLog", "Google sign in failed", e);
                rlLoading.setVisibility(View.GONE);
            }
        }
    }

        /**
         * Wires the screen: static references, the policy and referral links, the Google and
         * Facebook sign-in buttons and the Firebase instance. Nothing here starts the task chain;
         * that waits for a sign-in result.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login);
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // These static references must be set before any task or dialog runs, since the tasks'
            // callbacks read them.
            context =this;
            activity=this;
            AppUtils.prepareActivity(this);

            tvPolitica=(TextView)findViewById(R.id.tvPolitica);
            tvPolitica3=(TextView)findViewById(R.id.tvPolitica3);

            tvPolitica.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    final Uri uri = Uri.parse("https://privacy.example/policies");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    Intent browserChooserIntent = Intent.createChooser(intent, "Choose Your Browser");
                    // resolveActivity checks the plain VIEW intent: if some app can open the link
                    // the chooser is launched, otherwise the plain intent is launched directly.
                    if (intent.resolveActivity(getPackageManager()) != null)
                    {

                        startActivitySafely(LoginActivity.this, browserChooserIntent);
                    }
                    else
                    {
                        Intent defaultIntent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivitySafely(LoginActivity.this, defaultIntent);
                    }
                }
            });

            // Same behavior as tvPolitica, for a second view that opens the same page.
            tvPolitica3.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    final Uri uri = Uri.parse("https://privacy.example/policies");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    Intent browserChooserIntent = Intent.createChooser(intent, "Choose Your Browser");
                    if (intent.resolveActivity(getPackageManager()) != null)
                    {

                        startActivitySafely(LoginActivity.this, browserChooserIntent);
                    }
                    else
                    {
                        Intent defaultIntent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivitySafely(LoginActivity.this, defaultIntent);
                    }

                }
            });

            rlLoading= findViewById(R.id.rlLoading);

            // Initialization errors are swallowed so the login screen still appears.
            try
            {
                AppInitializer.initialize();

            }
            catch (Exception e)
            {

            }
            etEmail=findViewById(R.id.etEmail);
            bContinuar=findViewById(R.id.bContinuar);
            bGoToCoinbase=findViewById(R.id.bGoToCoinbase);

            try
            {
                // Writes an empty string to rec.dat on each start; CheckUserTask and
                // ExistingUserLoginTask write the user's saved record to it after a successful
                // load.
                AppUtils.writeFile(context,"","rec.dat");

            }
            catch (Exception e)
            {

            }
            iVGoogle = findViewById(R.id.iVGoogle);
            iVGoogle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    // The overlay is shown while the Google screen is open; onActivityResult or
                    // firebaseAuthWithGoogle hides it on failure.
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    startActivityForResultSafely(LoginActivity.this, signInIntent, RC_SIGN_IN);
                    rlLoading.setVisibility(View.VISIBLE);
                }
            });

            // Opens the referral page the same way as the policy links; any exception while
            // launching is swallowed so a tap does not crash the screen.
            bGoToCoinbase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        final Uri uri = Uri.parse("https://www.coinbase.com/join/REFERRAL_CODE");

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                        Intent browserChooserIntent = Intent.createChooser(intent, "Choose Your Browser");

                        if (intent.resolveActivity(getPackageManager()) != null)
                        {
                            startActivitySafely(LoginActivity.this, browserChooserIntent);
                        }
                        else
                        {

                            Intent defaultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.coinbase.com/join/REFERRAL_CODE"));

                            startActivitySafely(LoginActivity.this, defaultIntent);
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
            });

            //firebaseauth

            mAuth = FirebaseAuth.getInstance();

            // requestIdToken is needed for firebaseAuthWithGoogle, and requestEmail makes the
            // account email available.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

            // Must exist before registerCallback below and before any result reaches
            // onActivityResult.
            callbackManager = CallbackManager.Factory.create();

            loginButton =(LoginButton) findViewById(R.id.loginButton);
            // The email permission is asked for because handleFacebookAccessToken rejects accounts
            // without an email.
            loginButton.setReadPermissions("email", "public_profile");
            loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult)
                {
                    handleFacebookAccessToken(loginResult.getAccessToken());
                }
                // Cancel and error are ignored, so the user can simply tap a sign-in button again.
                @Override
                public void onCancel() {
                }
                @Override
                public void onError(FacebookException exception) {

                }
            });

    }

    /**
     * Asks the user to confirm the email before continuing. A copy of this dialog still showing is
     * cancelled first so only one is on screen. Continue repeats the connectivity and VPN checks
     * before Continuar; Change only closes the dialog.
     */
    public void showComfirmEmail()
    {
        try
        {
            if (alertConfirmEmail != null && alertConfirmEmail.isShowing())
            {
                alertConfirmEmail.cancel();
            }
        }
            catch(Exception ex)
            {
            }

                alertConfirmEmail = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Are you sure?")
                        .setMessage(email+" it is right? To this email will send the payment to COINBASE (IF YOU DO NOT HAVE A COINBASE ACCOUNT YOU SHOULD CREATE IT FIRST)")
                .setNegativeButton("Change", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {


                    }
                })
                .setPositiveButton("Continue", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        AppUtils.prepareActivity(activity);


                        if (!AppUtils.isConnected(context))
                        {
                            ventanaConexion(1);
                        }
                        else
                        {
                            if(AppUtils.isVpnActive(context))
                            {
                                ventanaVPN();
                            }
                            else
                            {

                                Continuar();
                            }
                        }

                    }
                })

                .setCancelable(false)
                .show();

    }

/**
 * Shows the no-connection dialog and hides the overlay. The tipo number is appended to the message
 * to tell where the failure came from: for example CountryCheckTask passes 4, so the message ends
 * in " (4)". Retry re-runs the checks, passing 2 if still offline; Exit finishes the activity.
 */
public void ventanaConexion(int tipo)
{
    rlLoading.setVisibility(View.GONE);
    try {

        // Cancelling the previous dialog keeps repeated retries from stacking dialogs.
        if (alertaInternet != null && alertaInternet.isShowing()) {
            alertaInternet.cancel();
        }

    } catch (Exception ex) {

    }
     alertaInternet= new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(DialogStrings.connectionTitle)
            .setMessage(DialogStrings.connectionMessage+" ("+tipo+")")
            .setNegativeButton(DialogStrings.retryButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {


                    if (!AppUtils.isConnected(context)) {
                        ventanaConexion(2);
                    } else {
                        if (AppUtils.isVpnActive(context)) {
                            ventanaVPN();
                        } else {

                            Continuar();
                        }
                    }

                }
            })
            .setPositiveButton(DialogStrings.exitButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {


                    finish();

                }
            })
            .setCancelable(false)
            .show();
}

/**
 * Shows the VPN dialog and hides the overlay. Retry checks connectivity first, passing 3 to
 * ventanaConexion when offline, shows this dialog again while a VPN is active, and calls Continuar
 * only when online with no VPN.
 */
public void ventanaVPN()
{
    rlLoading.setVisibility(View.GONE);

    new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle("VPN")
            .setMessage(DialogStrings.vpnMessage)
            .setNegativeButton(DialogStrings.retryButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {


                    if (!AppUtils.isConnected(context)) {
                        ventanaConexion(3);
                    } else {
                        if (AppUtils.isVpnActive(context)) {
                            ventanaVPN();
                        } else {

                            Continuar();
                        }
                    }

                }
            })
            .setPositiveButton(DialogStrings.exitButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    finish();

                }
            })
            .setCancelable(false)
            .show();
}


/**
 * Registers the signed-in email as a new account; CheckUserTask starts it when the server has no
 * data for that email. Only a reply equal to "OK" after trimming moves on to
 * ExistingUserLoginTask, which loads the new account.
 */
public class RegisterUserTask extends AsyncTask<Void, Void, String>
{
    @Override
    protected String doInBackground(Void... params)
    {
        String respuesta = "";
        try
        {
            // The reply from the key URL is fetched with a new, unconfigured client, then
            // encrypted and attached as client data to the shared client. If any step fails the
            // catch swallows it and registration goes ahead without client data.
            String url = ApiEndpoints.getKeyUrl();
            respuesta=new ApiClient().requestString(url,context);
            // Cifra la respuesta con la clave de los recursos y un IV aleatorio antepuesto
            String q1Public = context.getString(R.string.q1_public);
            String cipherSpec = context.getString(R.string.cipher_spec);
            String cipherInstance = context.getString(R.string.cipher_instance);
            // Key bytes, algorithm name and cipher transformation all come from string resources.
            SecretKeySpec spec = new SecretKeySpec(q1Public.getBytes(), cipherSpec);
            Cipher cipher = Cipher.getInstance(cipherInstance);
            // The IV is one cipher block of random bytes, so each registration encrypts with a
            // different IV.
            byte[] ivBytes = new byte[cipher.getBlockSize()];
            new SecureRandom().nextBytes(ivBytes);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.ENCRYPT_MODE, spec, iv);
            byte[] encrypted = cipher.doFinal(AppUtils.wrapPayload(respuesta).getBytes());
            String clientData = AppUtils.encodeBytes(iv.getIV()) + AppUtils.encodeBytes(encrypted);
            conexionBaseDeDatos.setClientData(clientData);
        } catch (Exception e)
        {

        }
        // A failed login request returns "ERR", which does not contain "ERR1:", so onPostExecute
        // shows the 102 error dialog for it.
        try
        {
            String url = ApiEndpoints.loginUrl();
            respuesta=conexionBaseDeDatos.requestString(url,context);

        } catch (Exception e)
        {
            return "ERR";
        }
        try {

            // A server reply containing "Err" is tagged so onPostExecute shows it as it is: for
            // example "Err: exists" becomes "ERR1: Err: exists".
            if (respuesta.contains("Err")) {

                respuesta = "ERR1: " + respuesta;
            }
        } catch (Exception e) {

        }

        return respuesta;
    }
    /**
     * Runs on the UI thread before doInBackground and configures a fresh shared client with the
     * email, country, language, zeroed counters, device name and MAC address.
     */
    @Override
    protected void onPreExecute()
    {

        conexionBaseDeDatos=new ApiClient();
        conexionBaseDeDatos.setEmail(email);

        // getSavedData supplies fallbacks: index 0 is the country when the session country is
        // empty, index 1 is the language.
        String[] saveData=AppUtils.getSavedData(context);
        String country=UserSession.getUser().getCountry();
        String mac="";
        if( !country.equals(""))
        {
            conexionBaseDeDatos.setCountry(country);
        }
        else
        {
            conexionBaseDeDatos.setCountry(saveData[0]);
        }
        conexionBaseDeDatos.setLanguage(saveData[1]);
        conexionBaseDeDatos.setAllPoints("0");
        conexionBaseDeDatos.setAds("0");
        conexionBaseDeDatos.setVideoAds("0");
        String nombreCelular="";
        try
        {
            // Device name as manufacturer and model joined by " - "; it stays empty if reading
            // them throws.
            nombreCelular= Build.MANUFACTURER+" - "+ Build.MODEL;

        }
        catch (Exception e)
        {

        }

        // Any exception while reading the Wi-Fi MAC address is swallowed, and mac keeps the value
        // it last had.
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            mac = wInfo.getMacAddress();
            if (mac.contains("02:00:00:00:00:00")) {
                //MAC ficticia que devuelve Android cuando oculta la real
                mac = AppUtils.getMacAddress();

            }
        } catch (Exception e)
        {

        }


        conexionBaseDeDatos.setPhoneName(nombreCelular);
        conexionBaseDeDatos.setMac(mac);

    }

    /**
     * Runs on the UI thread. Replies containing "ERR1:" are shown in a cancellable dialog; a
     * trimmed "OK" continues the chain; anything else, including "ERR" from a failed request,
     * shows error 102 with a retry that restarts from Continuar.
     */
    @Override
    protected void onPostExecute(String resultado)
    {


        if (resultado.contains("ERR1:"))
        {

            new AlertDialog.Builder(context)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("")
                    .setMessage(resultado)
                    .setCancelable(true)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {


                        }
                    })
                    .show();
            rlLoading.setVisibility(View.GONE);

        }
        else
            {

            if (resultado.trim().equals("OK"))
            {

                // The new account's data is loaded next, and MainActivity is opened from that
                // task.
                ExistingUserLoginTask conExistingUser = new ExistingUserLoginTask();
               conExistingUser.execute((Void[]) null);
            }
            else
                {

                new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("")
                        .setMessage("An error has occurred, try again 102")
                        .setPositiveButton("Try Again", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {

                                if (!AppUtils.isConnected(context))
                                {
                                    ventanaConexion(10);
                                }
                                else
                                {
                                    if (AppUtils.isVpnActive(context))
                                    {
                                        ventanaVPN();

                                    }
                                    else
                                    {

                                        Continuar();
                                    }
                                }
                            }
                        })
                        .setCancelable(false)
                        .show();
                rlLoading.setVisibility(View.GONE);

            }
        }

    }
}

    /**
     * Logs the call, then starts the intent; a null intent is ignored instead of passed on.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if(intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
    
    /**
     * Same as startActivitySafely but for a result; the RC_SIGN_IN passed here is what
     * onActivityResult matches.
     */
    public static void startActivityForResultSafely(ComponentActivity componentActivity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null) {
            return;
        }
        componentActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * First task of the chain, asking the server about the user's country. A null or empty reply
     * means the app is available and CheckUserTask runs next; a country in the reply means the app
     * is not available there; any exception becomes an "ERR:" result.
     */
    public class CountryCheckTask extends AsyncTask<Void, Void, String>
{
    @Override
    protected String
    doInBackground(Void... params)
    {
        String respuesta = "";
        try
        {
            String url = ApiEndpoints.countryUrl();
            JSONObject root = conexionBaseDeDatos2.requestJson(url, context);
            // A null root or one whose text is empty counts as "NOEXISTE"; otherwise the reply
            // must hold a "country" key.
            if (!(root == null || root.toString().equals("")))
            {
                respuesta = root.getString("country");

            }
            else
            {

                respuesta = "NOEXISTE";
            }
        }
        catch(Exception ex)
        {

            // For example a reply without a "country" key throws JSONException, giving "ERR:" plus
            // the exception text, which onPostExecute turns into error 101 and connection dialog
            // 4.
            respuesta ="ERR:"+ex;
        }
        return respuesta;
    }

    /**
     * Rebuilds the dedicated client and sets the session country, or the saved country at index 0
     * when the session country is null or empty.
     */
    @Override
    protected void onPreExecute() {

        conexionBaseDeDatos2 = new ApiClient();
        String[] saveData = AppUtils.getSavedData(context);
        String country= UserSession.getUser().getCountry();
        if( country != null && !country.equals(""))
        {
            conexionBaseDeDatos2.setCountry(country);
        }
        else
        {
            conexionBaseDeDatos2.setCountry(saveData[0]);
        }
    }

    @Override
    protected void onPostExecute(String resultado)
    {

        if (resultado.contains("ERR:"))
        {

            AppUtils.showErrorCode(context,101);
            ventanaConexion(4);
        }
        else
            {
            // "NOEXISTE" means no country came back, so the account check follows; any other value
            // is the country shown in the message, and the chain stops here.
            if (resultado.equals("NOEXISTE"))
            {

                CheckUserTask conn = new CheckUserTask();
                conn.execute((Void[]) null);
            }
            else
                {

                AppUtils.showMessage(context,"This application is not available in your country" + " (" + resultado + ")" + "." + " " + "We do our best to be available all over the world");
                rlLoading.setVisibility(View.GONE);
            }
        }

    }
}

/**
 * Loads the server data for the signed-in email. A non-empty reply is parsed into a UserData saved
 * in UserSession and gives "EXISTE"; an empty one gives "NOEXISTE", so RegisterUserTask creates
 * the account.
 */
public class CheckUserTask extends AsyncTask<Void, Void, String>
{
    @Override
    protected String doInBackground(Void... params)
    {
        String respuesta = "";
        try
        {
            String url = ApiEndpoints.userDataUrl();
            JSONObject root = conexionBaseDeDatos.requestJson(url, context);
            if (!(root == null || root.toString().equals("")))
            {
                e.UserData datosUsuario=new e.UserData();
                datosUsuario.setCode(root.getString("code"));
                // Numeric fields arrive as strings and go through Integer.parseInt; a non-numeric
                // value throws and takes the catch below, as does a missing key.
                datosUsuario.setUserId(Integer.parseInt(root.getString("userId")));
                datosUsuario.setEmail(root.getString("email"));
                datosUsuario.setWithdrawalEmail(root.getString("withdrawalEmail"));
                datosUsuario.setLanguage(root.getString("language"));
                datosUsuario.setCountry(root.getString("country"));
                datosUsuario.setPoints(Integer.parseInt(root.getString("allPoints")));
                datosUsuario.setUserStateId(Integer.parseInt(root.getString("userStateId")));
                // The same userStateId value feeds both setUserStateId and setUserState.
                datosUsuario.setUserState(Integer.parseInt(root.getString("userStateId")));
                datosUsuario.setAllGivePoints(Integer.parseInt(root.getString("allGivePoints")));
                datosUsuario.setReferalVar1(Integer.parseInt(root.getString("referalVar1")));
                datosUsuario.setReferalVar2(Integer.parseInt(root.getString("referalVar2")));
                datosUsuario.setWaitMinutes(Integer.parseInt(root.getString("wait")));
                UserSession.saveUserData(datosUsuario);
                respuesta = "EXISTE";

            }
            else
            {

                respuesta = "NOEXISTE";
            }
        }
        catch (Exception ex)
        {
            // The exception text follows "ERR"; the result leads to the connection dialog.
            respuesta ="ERR"+ex;
        }
        return respuesta;
    }

    @Override
    protected void onPreExecute()
    {

        // Fresh shared client carrying only the email; country and language are not set for this
        // request.
        conexionBaseDeDatos=new ApiClient();
        conexionBaseDeDatos.setEmail(email);
    }

    @Override
    protected void onPostExecute(String resultado)
    {


        // "ERR" results open connection dialog 5, whose retry restarts from the country check.
        if (resultado.startsWith("ERR"))
        {

            ventanaConexion(5);
        }
        else if (resultado.equals("EXISTE"))
        {
            // The saved record goes to rec.dat and to UserSession before MainActivity starts; a
            // failed write is ignored and navigation still happens.
            try
            {
                AppUtils.writeFile(context, UserSession.getUser().getSavedRecord().toString(),"rec.dat");
            }
            catch (Exception ex2)
            {

            }
            UserSession.saveRecord(UserSession.getUser().getSavedRecord());
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);

            startActivitySafely(LoginActivity.this, intent);

            // finish removes this screen, so back from MainActivity does not return to login.
            finish();


        }
        else
            {


            if (resultado.equals("NOEXISTE"))
            {


                RegisterUserTask conRegister = new RegisterUserTask();
                conRegister.execute((Void[]) null);
            }
            else
                {

                AppUtils.showMessage(context,resultado);
                rlLoading.setVisibility(View.GONE);

            }
        }


    }
}

    /**
     * The super call is left out, so the back button never closes this screen.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * Runs after a successful registration and loads the new account's data the same way
     * CheckUserTask does. On "EXISTE" it opens MainActivity with GoToReferal set to true; "ERR"
     * results show connection dialog 6, and other results show an error code.
     */
    public class ExistingUserLoginTask extends AsyncTask<Void, Void, String>
{
    @Override
    protected String doInBackground(Void... params)
    {

        String respuesta = "";
        try
        {
            String url = ApiEndpoints.userDataUrl();
            JSONObject root = conexionBaseDeDatos.requestJson(url, context);
            if (!(root == null || root.toString().equals("")))
            {
                e.UserData datosUsuario=new e.UserData();
                datosUsuario.setCode(root.getString("code"));
                datosUsuario.setUserId(Integer.parseInt(root.getString("userId")));
                datosUsuario.setEmail(root.getString("email"));
                datosUsuario.setWithdrawalEmail(root.getString("withdrawalEmail"));
                datosUsuario.setLanguage(root.getString("language"));
                datosUsuario.setCountry(root.getString("country"));
                datosUsuario.setPoints(Integer.parseInt(root.getString("allPoints")));
                datosUsuario.setUserStateId(Integer.parseInt(root.getString("userStateId")));
                datosUsuario.setUserState(Integer.parseInt(root.getString("userStateId")));
                datosUsuario.setAllGivePoints(Integer.parseInt(root.getString("allGivePoints")));
                datosUsuario.setReferalVar1(Integer.parseInt(root.getString("referalVar1")));
                datosUsuario.setReferalVar2(Integer.parseInt(root.getString("referalVar2")));
                datosUsuario.setWaitMinutes(Integer.parseInt(root.getString("wait")));
                UserSession.saveUserData(datosUsuario);
                respuesta = "EXISTE";

            }
            else
            {
                respuesta = "NOEXISTE";
            }
        }
        catch (Exception err) {
            // Any exception, including a parseInt failure, gives "ERR" plus the exception text.
            respuesta = "ERR" + err;
        }


        return respuesta;

    }

    @Override
    protected void onPreExecute() {

        // Fresh shared client with only the email, as in CheckUserTask.
        conexionBaseDeDatos=new ApiClient();
        conexionBaseDeDatos.setEmail(email);


    }

    @Override
    protected void onPostExecute(String resultado) {


        if (resultado.startsWith("ERR"))
        {
            ventanaConexion(6);
        }
        else if (resultado.equals("EXISTE"))
            {

            try
            {

                AppUtils.writeFile(context, UserSession.getUser().getSavedRecord().toString(),"rec.dat");
            }
            catch (Exception ex2)
            {

            }
            UserSession.saveRecord(UserSession.getUser().getSavedRecord());
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            // Only this path, after registration, sets GoToReferal; the CheckUserTask path opens
            // MainActivity without it.
            intent.putExtra("GoToReferal",true);
            startActivitySafely(LoginActivity.this, intent);
            finish();


        }
        else
           {

            if (resultado.equals("NOEXISTE"))
            {
                // No data right after registration shows error 103. Any other answer shows 104.
                AppUtils.showErrorCode(context,103);

            }
            else
                {

                AppUtils.showErrorCode(context,104);
            }
        }

        // Hidden on every outcome; on success the activity is already finishing.
        rlLoading.setVisibility(View.GONE);

    }
}
}
