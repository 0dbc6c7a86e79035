/*
 * Account screen of a rewards app. It shows the user's login email, opens the history, claim,
 * game-center and privacy screens, runs a withdrawal-email change confirmed by an emailed code,
 * and drives the claim of accumulated points. A claim starts in Continue, which runs local checks:
 * the claims switch, account state, point balance, connection and VPN. It then chains three
 * AsyncTasks (cooldown check, profile reload, claim submission), each started from the previous
 * one's onPostExecute, and ends in ContinueFinishClaim. The email change runs RequestEmailCodeTask
 * and then VerifyEmailCodeTask, which share the newEmail and CodeEnter fields. An interstitial ad
 * is kept preloaded by a listener that re-requests on close or expiry, and a rating panel sends
 * high ratings to the Play review flow.
 */
package bfast.bfree.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import b.ApiClient;
import b.ApiEndpoints;

import bfast.bfree.R;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.inmobi.gamecenter.InMobiGameCenter;

import e.UserData;
import e.UserSession;

import texts.DialogStrings;

import c.AppUtils;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tasks.Task;

import org.json.JSONObject;

/**
 * The inner task classes are non-static, so they read and write this activity's fields (context,
 * newEmail, the popups and the loading overlay) directly from their callbacks.
 */
public class Main2Activity extends AppCompatActivity
{

    /**
     * Each network task replaces one of these clients in its onPreExecute, so fields set on an
     * earlier run do not carry over. Both email-code tasks use this first one, SubmitClaimTask the
     * second, LoadUserDataTask the fourth and CheckClaimCooldownTask the fifth.
     */
    ApiClient conexionBaseDeDatos=new ApiClient();
    ApiClient conexionBaseDeDatos1=new ApiClient();
    ApiClient conexionBaseDeDatos2=new ApiClient();
    ApiClient conexionBaseDeDatos3=new ApiClient();
    ApiClient conexionBaseDeDatos4=new ApiClient();


    /**
     * Set on every Change click and read later by both email-code tasks, so the code is requested
     * and verified for whatever address was last submitted in the change popup.
     */
    private String newEmail;

    /**
     * Both fields point at this activity and are assigned at the start of onCreate; the listeners
     * and tasks use them instead of Main2Activity.this.
     */
    Context context;
    Activity activity;

    RatingBar ratingBar;
    /**
     * Static so these views can be reached without a reference to this instance; they hold the
     * views of the most recently created Main2Activity.
     */
    public static RelativeLayout rlRateUs;

    public static RelativeLayout rlLoadingMain2;

    //Botones
    Button bRequestClaim;

    Button bChange;
    Button bCancel;



    Button bVerifyCode;
    Button bCancelCode;


    Button bHistory;

    Button bGameCenter;
    Button bGameCenterH;

    //TextView
    TextView tvMyEmail;
    TextView tvEmailCode;
    TextView tvPolitica2;

    //EditText
    EditText etChangeEmail;
    EditText etCode;


    //ImageView
    ImageView ivEditEmail;


    //RelativeLayout
    RelativeLayout rlPopupChangeEmail;
    RelativeLayout rlPopupCode;


    private static String usdtoBtcOnline = "";

    /**
     * Code typed in the verification popup, copied into the request by
     * VerifyEmailCodeTask.onPreExecute.
     */
    private String CodeEnter;



    /**
     * Read once when the activity is constructed, so later changes to the session's ad ids do not
     * reach this instance.
     */
    private final String APP_ID = UserSession.adColonyAppId;
    private final String ZONE_ID = UserSession.adColonyZoneId;


    //Interstitial
    private AdColonyInterstitial ad;
    private AdColonyInterstitialListener listener;
    private AdColonyAdOptions ad_options;

    public String TAG = "AdColonyTAG";

    private String rewardedPlacementId = "RewardedVideo2";




    @Override
    public void onBackPressed() {

        // Clears the shared loading state through AppUtils before the normal back handling, so a
        // loading state set on this screen does not outlive it.
        AppUtils.setLoadingState(context,activity,false);

        super.onBackPressed();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced and the screen kept on; with a fixed orientation, rotation does not
        // recreate the activity while a task chain is running.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context=this;
        activity=this;

        AppUtils.prepareActivity(this);
        AppUtils.setLoadingState(context,activity,false);

        setContentView(R.layout.activity_main2);

        bGameCenter=findViewById(R.id.bGameCenter);
        bGameCenterH=findViewById(R.id.bGameCenterH);
        // Both game-center buttons stay visible only when the SDK reports it is available and the
        // session flag equals exactly "true2". Any other value, including "true", hides them.
        if (!InMobiGameCenter.isAvailable() || !UserSession.gameCenterEnabled.equals("true2"))
        {
            bGameCenter.setVisibility(View.GONE);
            bGameCenterH.setVisibility(View.GONE);
        }
        bGameCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                try
                {
                    // A launch that throws is swallowed, so a tap that cannot open the game center
                    // simply does nothing.
                    InMobiGameCenter.launch();
                }
                catch (Exception e)
                {

                }


            }
        });
        bGameCenterH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(Main2Activity.this,HistoryGameCenterActivity.class);
                startActivity(intent);
            }
        });

        try
        {

            // The ad SDK is configured only when the session's app id is not the string "false",
            // with the login email as user id. Any exception from here down to the listener setup
            // is swallowed, so ads are optional for the screen.
            if (!UserSession.adColonyAppId.equals("false"))
            {
                AdColony.configure(this, new AdColonyAppOptions().setUserID(UserSession.getUser().getEmail()).setKeepScreenOn(true), APP_ID, ZONE_ID);
            }

            try
            {
                AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
            }
            catch (Exception e)
            {

            }

            // Options turn off the SDK's confirmation and results dialogs around the interstitial.
            ad_options = new AdColonyAdOptions()
                    .enableConfirmationDialog(false)
                    .enableResultsDialog(false);


            AdColony.setRewardListener(new AdColonyRewardListener() {
                @Override
                public void onReward(AdColonyReward reward)
                {

                }
            });

            // The listener keeps an ad on hand: a filled request is stored in ad, and both expiry
            // and closing of the current ad immediately request the next one.
            listener = new AdColonyInterstitialListener()
            {
                @Override
                public void onRequestFilled(AdColonyInterstitial ad_)
                {
                    // The stored interstitial is what isVideoAdsLoaded and showVideoAds check;
                    // null or expired counts as not ready.
                    ad = ad_;
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone)
                {
                }

                @Override
                public void onOpened(AdColonyInterstitial interstitial)
                {
                }

                @Override
                public void onExpiring(AdColonyInterstitial ad)
                {
                    try
                    {
                        AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
                    }
                    catch (Exception e)
                    {

                    }
                }

                @Override
                public void onClosed(AdColonyInterstitial ad_)
                {
                    try
                    {
                        AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
                    }
                    catch (Exception e)
                    {

                    }
                }
            };
        }
        catch (Exception e) {
        }

        //Politica
        tvPolitica2 = (TextView) findViewById(R.id.tvPolitica2);
        tvPolitica2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(UserSession.privacyPolicyUrl));
                Intent chooser = Intent.createChooser(browserIntent, "Choose Your Browser");
                // The chooser is used only when some installed app resolves the link. Otherwise a
                // plain VIEW intent is tried with the same URL, and nothing opens if no app takes it.
                if (browserIntent.resolveActivity(getPackageManager()) != null)
                {
                    startActivity(chooser);
                } else
                {
                    Intent browserIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(UserSession.privacyPolicyUrl));
                    try
                    {
                        startActivity(browserIntent1);
                    } catch (ActivityNotFoundException e)
                    {
                    }
                }

            }
        });

        rlLoadingMain2=findViewById(R.id.rlLoadingMain2);

        rlRateUs=findViewById(R.id.rlRateUs);

        ratingBar=findViewById(R.id.ratingBar);
        // For any rating the listener toasts the value, then shows "Thanks" and hides the panel. A
        // rating of 3 or more also starts a review: for example 2.5 only toasts and hides, while
        // 3.0 requests the review flow first.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {


            // Runs when requestReviewFlow completes. On success the in-app review flow is launched
            // and the activity finishes once that flow completes. On failure the store page is
            // opened through the market scheme, with the web store URL as fallback when no app
            // handles it, and the activity finishes after the intent starts.
            private void launchReview(ReviewManager manager, String apppackage,Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(task2 -> finishAfterReview());
                } else {

                    try
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apppackage)));
                        finish();
                    }catch (ActivityNotFoundException anfe)
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apppackage)));
                        finish();
                    }
                }
            }

            private void finishAfterReview() {
                finish();
            }

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
            {
                Toast.makeText(context,String.valueOf(rating),Toast.LENGTH_LONG).show();
                if (rating>=3f)
                {

                    String apppackage = getPackageName();

                    // Set when creating or querying the review manager throws. The store fallback
                    // below then runs at once instead of waiting for a completion listener that
                    // was never attached.
                    boolean next = false;
                    try
                    {


                            ReviewManager manager = ReviewManagerFactory.create(context);
                            Task<ReviewInfo> request = manager.requestReviewFlow();

                            // The listener fires later, after this method has already shown
                            // "Thanks" and hidden the panel, so the review or store page opens
                            // once the panel is gone.
                            request.addOnCompleteListener((Task<ReviewInfo> task) ->
                            {

                                launchReview(manager, apppackage,task);

                            });

                    }
                    catch ( Exception e )
                    {
                        next = true;
                    }


                    if(next)
                    {
                        try
                        {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apppackage)));
                            finish();
                        }catch (ActivityNotFoundException anfe)
                        {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apppackage)));
                            finish();
                        }
                    }
                }

                // Reached for every rating, including those below 3, and also right after the
                // review request has been queued.
                Toast.makeText(context,"Thanks",Toast.LENGTH_LONG).show();
                rlRateUs.setVisibility(View.GONE);

            }
        });

        tvMyEmail=findViewById(R.id.tvMyEmail);
        // Shows the login email. The withdrawal email is a separate value and prefills the change
        // field below.
        tvMyEmail.setText(UserSession.getUser().getEmail());

        bHistory=findViewById(R.id.bHistory);
        bHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                Intent intent=new Intent(Main2Activity.this,HistoryActivity.class);
                startActivity(intent);
            }
        });

        bRequestClaim=findViewById(R.id.bRequestClaim);
        bRequestClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // This button opens a separate activity; the claim chain that starts at Continue
                // is not started from here.
                Intent intent=new Intent(context,ClaimMoneyActivity.class);
                startActivity(intent);
            }
        });

        /////////////////////Popup Cambio de Email//////////////////////////
        ivEditEmail=findViewById(R.id.ivEditEmail);
        // The edit icon is hidden by default and shown only when the session flag equals exactly
        // "true".
        ivEditEmail.setVisibility(View.GONE);
        if (UserSession.editEmailEnabled.equals("true"))
            ivEditEmail.setVisibility(View.VISIBLE);
        ivEditEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rlPopupChangeEmail is assigned a few lines below. This works because the
                // listener reads the field only on click, after onCreate has returned.
                rlPopupChangeEmail.setVisibility(View.VISIBLE);
            }
        });

        rlPopupChangeEmail=findViewById(R.id.rlPopupChangeEmail);
        etChangeEmail=findViewById(R.id.etChangeEmail);
        // Prefilled with the current withdrawal email, so submitting it unchanged is caught by the
        // equality check in the Change handler.
        etChangeEmail.setText(UserSession.getUser().getWithdrawalEmail());
        bChange=findViewById(R.id.bChange);
        bCancel=findViewById(R.id.bCancel);
        tvEmailCode=findViewById(R.id.tvEmailCode);
        rlPopupChangeEmail.setVisibility(View.GONE);
        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlPopupChangeEmail.setVisibility(View.GONE);
            }
        });
        bChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                try
                {
                    AppUtils.hideKeyboard(activity);
                }
                catch (Exception e)
                {
                }

                newEmail=etChangeEmail.getText().toString();

                // An empty value and the current withdrawal email are both rejected with a
                // message. Only a different address reaches the confirmation dialog.
                if (newEmail==null || newEmail.equals(""))
                    AppUtils.showMessage(context,"Empty Email");
                else if (newEmail.equals(UserSession.getUser().getWithdrawalEmail()))
                    AppUtils.showMessage(context,"You already have this Email associated for withdrawals");
                else
                {
                    // The dialog cannot be dismissed by tapping outside, so the user must pick
                    // CANCEL or CONTINUE. CANCEL leaves the change popup open for further editing.
                    AlertDialog.Builder builder= new AlertDialog.Builder(context);
                    builder.setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Change Email Confirmation")
                            .setMessage("You are about to change your withdrawal email. Please check the email again: "+newEmail+" - A verification code will be sent.")
                            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                }
                            })
                            .setPositiveButton("CONTINUE", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    // The code popup is labelled with the target address. The
                                    // overlay shown here is shown again in the task's
                                    // onPreExecute, so it stays up for the whole request.
                                    tvEmailCode.setText(newEmail);



                                    rlLoadingMain2.setVisibility(View.VISIBLE);
                                    new Main2Activity.RequestEmailCodeTask().execute();


                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            }
        });


        /////////////////////Popup Cambio de Email CODE//////////////////////////
        rlPopupCode=findViewById(R.id.rlPopupCode);
        etCode=findViewById(R.id.etCode);
        bVerifyCode=findViewById(R.id.bVerifyCode);
        bCancelCode=findViewById(R.id.bCancelCode);
        // Both popups start hidden. The code popup is revealed only by RequestEmailCodeTask on an
        // "OK" reply.
        rlPopupCode.setVisibility(View.GONE);
        bCancelCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlPopupCode.setVisibility(View.GONE);
            }
        });
        bVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                try
                {
                    AppUtils.hideKeyboard(activity);
                }
                catch (Exception e)
                {
                }

                CodeEnter=etCode.getText().toString();

                // Only an empty code is rejected locally; whether the code is right is decided by
                // the server's "OK" or "DIFF" reply.
                if (CodeEnter==null || CodeEnter.equals(""))
                    AppUtils.showMessage(context,"Code Email");
                else
                {
                    // VerifyEmailCodeTask.onPreExecute shows the overlay again right after
                    // execute, so it is visible during the request despite this line.
                    rlLoadingMain2.setVisibility(View.GONE);
                    new Main2Activity.VerifyEmailCodeTask().execute();
                }
            }
        });

        // Polling at the end of onCreate also starts the first ad request when none is ready,
        // because isVideoAdsLoaded falls through to LoadAllVideoAds.
        isVideoAdsLoaded();


    }

    /**
     * Requests a new interstitial only when none is held or the held one has expired, so a valid
     * ad is never replaced. Request errors are ignored.
     */
    private void LoadAllVideoAds() {
        try
        {
            if (ad == null || ad.isExpired()) {
                AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
            }
        }catch (Exception e)
        {
        }

    }


    /**
     * Entry point of a claim. The local checks run in order: claims switch equal to "true",
     * account state id 1, a positive effective balance, a balance of at least the minimum, a
     * connection, and no VPN. The first failed check shows its message or dialog and stops; only
     * when all pass does CheckClaimCooldownTask start.
     */
    public void Continue()
    {
        if (UserSession.getClaimsEnabled().equals("true"))
        {
            if (UserSession.getUser().getUserStateId() == 1)
            {
                // The effective balance is points plus referalVar1 minus 55. For example, 40
                // points with referalVar1 of 70 gives 40 + 15 = 55 and passes; 0 points with
                // referalVar1 of 55 gives 0 and shows "You Have 0 Points".
                if (UserSession.getUser().getPoints()+(UserSession.getUser().getReferalVar1()-55)>0)
                {

                    // If the session minimum is missing or not a number, the parse throws and the
                    // minimum stays 0, so any positive balance passes the next check. With a
                    // minimum of "100", a balance of 55 shows "You must have at least 100 Points".
                    int pedirMin = 0;
                    try
                    {
                        pedirMin = Integer.parseInt(UserSession.getMinimumPoints());

                    }
                    catch (Exception e)
                    {

                    }

                    if (UserSession.getUser().getPoints()+(UserSession.getUser().getReferalVar1()-55)>= pedirMin)
                    {
                        //Verificar Internet
                        if (!AppUtils.isConnected(context))
                        {
                            // Argument 1 marks the dialog as coming from the claim check; the
                            // retry handlers pass 2 and 3, and the number is appended to the
                            // dialog message.
                            ventanaConexion(1);
                        }
                        else
                        {
                            //Verificar VPN
                            boolean isvpn = AppUtils.isVpnActive(context);

                            //Si no es VPN
                            if (!isvpn)
                            {
                                // The overlay stays up through the cooldown, profile and submit
                                // tasks. It is hidden by whichever step ends the chain with a
                                // message, or by ContinueFinishClaim.
                                rlLoadingMain2.setVisibility(View.VISIBLE);
                                new CheckClaimCooldownTask().execute();

                            }
                            else
                            {
                                ventanaVPN();
                            }
                        }
                    }
                    else
                    {
                        AppUtils.showMessage(context,"You must have at least "+pedirMin+" Points");
                    }
                }
                else
                {
                    AppUtils.showMessage(context,"You Have 0 Points");
                }
            }
            else
            {
                AppUtils.showMessage(context,"Your account has been disabled. Please contact us: contact@rewards.example");
            }
        }
        else
        {
            AppUtils.showMessage(context, DialogStrings.claimsDisabled);
        }



    }


    /**
     * Applies a successful claim locally. It clears points, sets both referral counters from the
     * c45 and c46 resources, refreshes MainActivity's static counters, and shows an interstitial
     * if one is ready. It then shows either the payment dialog or a short message.
     */
    public void ContinueFinishClaim()
    {
        rlLoadingMain2.setVisibility(View.VISIBLE);
        //Restar Puntos//
        UserSession.getUser().setPoints(0);
        UserSession.getUser().setReferalVar1(Integer.parseInt(context.getString(R.string.c45)));
        UserSession.getUser().setReferalVar2(Integer.parseInt(context.getString(R.string.c46)));

        try
        {
            MainActivity.tvPoints.setText(""+UserSession.getUser().getPoints());
            // Right after the reset, this second counter shows referalVar1 minus the same c45
            // value, which is 0.
            MainActivity.tvPoints2.setText(""+(UserSession.getUser().getReferalVar1()-Integer.parseInt(context.getString(R.string.c45))));
        }catch (Exception e)
        {

        }

        // The ad is shown only if it is already loaded. Otherwise isVideoAdsLoaded starts a new
        // request and the claim finishes without an ad.
        if ( isVideoAdsLoaded() )
        {
            Toast.makeText(context,"Remember. You must watch the full video to get the reward",Toast.LENGTH_LONG).show();
            showVideoAds();
        }

        //Verificar Mensaje
        //Si es alguno de estas cantidades, sera valido
        if (UserSession.getUser().getWithdrawalCount() == 0 || //Primera vez que piden
                UserSession.getUser().getWithdrawalCount() == 1 ||
                UserSession.getUser().getWithdrawalCount() == 2 ||
                UserSession.getUser().getWithdrawalCount() == 5 ||
                UserSession.getUser().getWithdrawalCount() == 10 ||
                UserSession.getUser().getWithdrawalCount() == 15 ||
                UserSession.getUser().getWithdrawalCount() == 20 ||  //Si ya van a piden por 20ma vez
                UserSession.getUser().getWithdrawalCount() == 25 ||
                UserSession.getUser().getWithdrawalCount() == 30)
        {
            // The dialog with the Rate Us button appears only when the withdrawal count is 0, 1,
            // 2, 5, 10, 15, 20, 25 or 30. Any other count, such as 3 or 31, gets the plain
            // toast-style message instead.
            ventanaPagoEnviado();
        }
        else
        {
            AppUtils.showMessage(context,"Good! Sent correctly, check your account and email");
        }


        // ContinueFinishClaim hides the overlay itself, so SubmitClaimTask's success branch does
        // not need to.
        rlLoadingMain2.setVisibility(View.GONE);
    }


    /**
     * Returns true for a held, unexpired ad. Otherwise it starts a new request and returns false,
     * so callers that only poll it also keep an ad loading.
     */
    public boolean isVideoAdsLoaded()
    {
        try
        {
            if ( ad != null && !ad.isExpired() )
            {
                return true;
            }
        }catch (Exception e)
        {
        }
        //Cargar anuncio
        LoadAllVideoAds();
        return false;
    }

    /**
     * Shows the held ad when it is valid and reports whether it did. The listener's onClosed then
     * requests the next one.
     */
    public boolean showVideoAds()
    {
        try
        {
            if ( ad != null && !ad.isExpired() )
            {
                ad.show();
                return true;
            }
        }catch (Exception e)
        {
        }
        return false;
    }

    /////////Ventanas/////////////////
    ///////////////////////////////////
    public void ventanaConexion(int num)
    {

        // A connection dialog means no request is in flight, so the overlay is removed before the
        // dialog appears.
        rlLoadingMain2.setVisibility(View.GONE);

        //Cerrar alerta si ya habia una
        try
        {
            // The previous connection dialog is cancelled first, so repeated calls from the retry
            // button leave a single dialog on screen.
            if (alertaInternet != null)
                if (alertaInternet.isShowing())
                    alertaInternet.cancel();
        }catch (Exception e)
        {

        }

        alertaInternet= new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(DialogStrings.connectionTitle)
                .setMessage(DialogStrings.connectionMessage+" ("+num+")")
                .setNegativeButton(DialogStrings.retryButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Retry re-checks the connection and then the VPN. When both are fine the
                        // dialog just closes and the claim is not restarted; Continue has to be
                        // called again.
                        if (!AppUtils.isConnected(context))
                        {
                            ventanaConexion(2);
                        }
                        else
                        {
                            boolean isvpn = AppUtils.isVpnActive(context);
                            if (isvpn)
                            {
                                ventanaVPN();
                            }
                        }
                    }
                })
                .setPositiveButton(DialogStrings.exitButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exit finishes only this activity, not the whole app.
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Last connection dialog shown, kept so the next ventanaConexion call can cancel it.
     */
    android.app.AlertDialog alertaInternet;

    public void ventanaPagoEnviado()
    {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Great!!! :D")
                .setMessage("Sent correctly, check your account and email")
                .setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Rate Us only reveals the rating panel; the rating listener set in
                        // onCreate does the rest.
                        rlRateUs.setVisibility(View.VISIBLE);
                    }
                })
                .setCancelable(false)
                .show();
    }


    public void ventanaVPN()
    {
        rlLoadingMain2.setVisibility(View.GONE);
        // Unlike the connection dialog, this one is not stored, so a later call does not cancel
        // it. Its buttons dismiss it before the retry or exit code runs.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("VPN")
                .setMessage(DialogStrings.vpnMessage)
                .setNegativeButton(DialogStrings.retryButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //Verificar Internet
                        if (!AppUtils.isConnected(context))
                        {
                            ventanaConexion(3);
                        }
                        else
                        {
                            //Verificar VPN
                            boolean isvpn = AppUtils.isVpnActive(context);

                            if (isvpn)
                            {
                                ventanaVPN();
                            }
                        }
                    }
                })
                .setPositiveButton(DialogStrings.exitButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }


    /**
     * First step of the claim chain. It asks the server for the last claim time and the server's
     * current time, and continues to the profile reload only when the configured wait has passed.
     */
    public class CheckClaimCooldownTask extends AsyncTask<Void, Void, String>
    {

        @Override
        protected void onPreExecute()
        {
            // The request carries the login email and the device's Wi-Fi MAC address.
            conexionBaseDeDatos4=new ApiClient();
            conexionBaseDeDatos4.setEmail(UserSession.getUser().getEmail());

            try
            {
                // Any failure reading the Wi-Fi info is swallowed, and the request goes out
                // without a MAC.
                WifiManager manager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = manager.getConnectionInfo();
                String address = info.getMacAddress();
                if (info.getMacAddress().contains("02:00:00:00:00:00"))
                {
                    // Use a fallback address when only the placeholder MAC is returned
                    address = AppUtils.getMacAddress();
                }

                conexionBaseDeDatos4.setMac(address);
            }catch (Exception e)
            {
            }
        }

        @Override
        protected String doInBackground(Void... Voids)
        {

            //Encrypt the Send Data
            String result = "";
            try
            {

                //Encriptar
                String data = new ApiClient().requestString(ApiEndpoints.getKeyUrl(), context);
                // Client data: a string fetched from the key endpoint is wrapped, then encrypted
                // using the key bytes, key algorithm and cipher transformation named by three
                // string resources, with a fresh random IV of one cipher block. If any step fails,
                // the request is still sent, only without client data. The same block is repeated
                // in the other three tasks.
                String k1 = getString(R.string.c16);
                String k2 = getString(R.string.c18);
                String k3 = getString(R.string.c19);
                SecretKeySpec key = new SecretKeySpec((k1).getBytes(), k2);
                Cipher cipher = Cipher.getInstance(k3);
                byte[] iv = new byte[cipher.getBlockSize()];
                SecureRandom randomSecureRandom = new SecureRandom();
                randomSecureRandom.nextBytes(iv);
                IvParameterSpec vectorParams = new IvParameterSpec(iv);
                cipher.init(Cipher.ENCRYPT_MODE, key, vectorParams);
                byte[] encrypted = cipher.doFinal(AppUtils.wrapPayload(data).getBytes());

                // The encoded IV is placed before the encoded ciphertext so it travels with the
                // data it belongs to. A new random IV per request makes repeated payloads encrypt
                // differently.
                result =AppUtils.encodeBytes(vectorParams.getIV())+AppUtils.encodeBytes(encrypted);


                conexionBaseDeDatos4.setClientData(result);
            }
            catch (Exception e)
            {
            }


            try
            {
                //Request Information From Server
                JSONObject jsonData =conexionBaseDeDatos4.requestJson(ApiEndpoints.getClaimTimeUrl(),context);

                // A reply with an "Err" key returns that text prefixed with "ERR1: ". When the key
                // is absent, getString throws, and that exception is how the normal path below is
                // reached.
                try
                {
                    //If has error, String Return
                    return "ERR1: "+ jsonData.getString("Err");
                }
                catch (Exception e)
                {
                    //Verify Exist
                    if (jsonData == null || jsonData.toString().equals(""))
                    {
                        // A null reply also lands here, because getString on null throws into this
                        // catch. An empty reply is treated by onPostExecute like a finished wait.
                        return "VACIO";
                    }
                    else
                    {

                        // Both timestamps come from the server, so the elapsed time does not
                        // depend on the device clock. A missing key throws to the outer catch and
                        // yields "ERR".
                        String fechaguardada = jsonData.getString("fecha");
                        String fechaactual = jsonData.getString("fechaActual");

                        int fecharestado = restarFechaActualGuardada(fechaactual, fechaguardada);

                        return ""+fecharestado;

                    }
                }
            }
            catch (Exception e)
            {
                // Network or parsing failures end up here and are shown as error code 1.
                return "ERR";
            }


        }

        @Override
        protected void onPostExecute(String result)
        {
            // Order matters: "ERR1" is matched by contains before the exact "ERR" test, and both
            // come before the numeric parse.
            if (result.contains("ERR1"))
            {
                AppUtils.showMessage(context, result);
                rlLoadingMain2.setVisibility(View.GONE);
            }
            else if (result.equals("ERR"))
            {
                AppUtils.showErrorCode(context, 1);
                rlLoadingMain2.setVisibility(View.GONE);
            }
            else if (result.equals("VACIO"))
            {
                //Actualizar el profile
                UserSession.setClaimStatus("0");
                // Claim status is reset to "0" before the profile reload, which then leads to
                // submission.
                new LoadUserDataTask().execute();
            }
            else
            {

                try
                {
                    // result is in milliseconds, and integer division gives whole hours elapsed.
                    // For example, 90,000,000 ms is 25 hours; with a 72-hour wait, 47 hours
                    // remain, shown as "every 3 days" with 1 day and 23 hours to go.
                    int horasPasadas = Integer.parseInt(result) / 3600000;
                    int horasEspera = Integer.parseInt(UserSession.getWaitHours());

                    //Ya se han cumplido la cantidad de horas para reclamar puntos
                    if (horasPasadas >= horasEspera)
                    {
                        //Actualizar el profile
                        UserSession.setClaimStatus("0");
                        new LoadUserDataTask().execute();

                    }
                    else
                    {
                        int horasRestantes = horasEspera - horasPasadas;
                        int dias = horasRestantes / 24;
                        int horas = horasRestantes % 24;

                        // With under 24 hours remaining, for example 20, only the hours are shown.
                        if (dias >= 1)
                        {
                            AppUtils.showMessage(context, "To prevent SPAM. You can only request withdrawals every " + (horasEspera / 24) + " days. ( " + dias+" days and "+horas + " hours to Claim)");
                        }
                        else
                        {
                            AppUtils.showMessage(context, "To prevent SPAM. You can only request withdrawals every " + (horasEspera / 24) + " days. ( "  + horasRestantes + " hours to Claim)");
                        }
                        rlLoadingMain2.setVisibility(View.GONE);
                    }
                }
                catch (Exception e)
                {
                    // A non-numeric result or wait-hours value is reported as error code 2.
                    AppUtils.showErrorCode(context, 2);
                    rlLoadingMain2.setVisibility(View.GONE);
                }
            }
        }
    }




    /**
     * Returns the milliseconds from the saved timestamp to the current one, both in
     * dd/MM/yyyy-HH:mm:ss form and parsed in the device's default time zone. Two timestamps one
     * day and one hour apart give 90,000,000. Any parse failure returns 0, which the cooldown
     * reads as zero hours elapsed.
     */
    public int restarFechaActualGuardada(String fechaactual, String fechaguardada)
    {
        try
        {
            DateFormat format = new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss");

            Date fecha = format.parse(fechaactual);
            Calendar calendarioActual = Calendar.getInstance();
            calendarioActual.setTime(fecha);

            fecha = format.parse(fechaguardada);
            Calendar calendarioGuardado = Calendar.getInstance();
            calendarioGuardado.setTime(fecha);

            long milis1 = calendarioActual.getTimeInMillis();
            long milis2 = calendarioGuardado.getTimeInMillis();

            long diff = milis1 - milis2;

            return Math.round(diff);
        }catch (Exception e)
        {

        }
        return 0;
    }













    /**
     * Last step of the claim chain. It sends the claim with user id, login email and withdrawal
     * number, and on success applies it locally through ContinueFinishClaim.
     */
    public class SubmitClaimTask extends AsyncTask<Void, Void, String>
    {

        @Override
        protected void onPreExecute()
        {
            conexionBaseDeDatos1=new ApiClient();
            conexionBaseDeDatos1.setUserId(""+UserSession.getUser().getUserId());
            conexionBaseDeDatos1.setEmail(UserSession.getUser().getEmail());

            //Numero de pagos realizados. Ahorita es el pago #1 es el 0. Necesito que sea el pago {1
            int number = UserSession.getUser().getWithdrawalCount()+1;
            // The withdrawal number is one past the stored count, so a user with no earlier
            // withdrawals sends "1".
            conexionBaseDeDatos1.setWithdrawalNumber(""+number);

        }

        @Override
        protected String doInBackground(Void... Voids)
        {

            //Encrypt the Send Data
            String result = "";
            try
            {

                //Encriptar
                String data = new ApiClient().requestString(ApiEndpoints.getKeyUrl(),context);
                String k1 = getString(R.string.c16);
                String k2 = getString(R.string.c18);
                String k3 = getString(R.string.c19);
                SecretKeySpec key = new SecretKeySpec((k1).getBytes(), k2);
                Cipher cipher = Cipher.getInstance(k3);
                byte[] iv = new byte[cipher.getBlockSize()];
                SecureRandom randomSecureRandom = new SecureRandom();
                randomSecureRandom.nextBytes(iv);
                IvParameterSpec vectorParams = new IvParameterSpec(iv);
                cipher.init(Cipher.ENCRYPT_MODE, key, vectorParams);
                byte[] encrypted = cipher.doFinal(AppUtils.wrapPayload(data).getBytes());

                result =AppUtils.encodeBytes(vectorParams.getIV())+AppUtils.encodeBytes(encrypted);

                conexionBaseDeDatos1.setClientData(result);
            }
            catch (Exception e)
            {
            }



            //Request Information From Server
            String serverResponse ="";
            try
            {
                //Conectar con el servidor
                serverResponse=conexionBaseDeDatos1.requestString(ApiEndpoints.getClaimUrl(),context);
            }
            catch (Exception e)
            {
                // Connection failures return "ERR" followed by the exception text, which
                // onPostExecute shows to the user as-is.
                return "ERR"+e;
            }

            try
            {
                // Any reply mentioning "Err" gets an "ERR: " prefix, so the first branch of
                // onPostExecute catches it.
                if (serverResponse.contains("Err"))
                    serverResponse = "ERR: "+serverResponse;
            }
            catch (Exception e)
            {

            }

            return serverResponse;


        }

        @Override
        protected void onPostExecute(String result)
        {

            // Branch order: anything containing "ERR" wins. Next, a trimmed, case-insensitive "OK"
            // completes the claim. Then a reply containing "MSJ" is shown, and one carrying "MSJ
            // SM:" also completes the claim first. For example, " ok " completes, "MSJ SM: sent"
            // completes and shows that text, and "MSJ wait" only shows it.
            if (result.contains("ERR"))
            {
                AppUtils.showMessage(context, result);
                rlLoadingMain2.setVisibility(View.GONE);
            }
            else if (result.trim().toUpperCase().equals("OK"))
            {
                // ContinueFinishClaim hides the overlay itself.
                ContinueFinishClaim();
            }
            else if (result.trim().contains("MSJ"))
            {
                if (result.trim().contains("MSJ SM:"))
                    ContinueFinishClaim();

                AppUtils.showMessage(context, result.trim());
                rlLoadingMain2.setVisibility(View.GONE);
            }
            else
            {
                AppUtils.showMessage(context, "An error has occurred, try again. ERROR: " + result);
                rlLoadingMain2.setVisibility(View.GONE);
            }
        }
    }








    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // On each resume, an interstitial is requested when none is valid, which covers an ad
            // that expired while the activity was in the background.
            if ( ad == null || ad.isExpired() )
            {
                AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
            }
        }catch (Exception e)
        {
        }
    }

    /**
     * Middle step of the claim chain. It reloads the profile by login email into the session so
     * the claim is submitted with current data, then starts SubmitClaimTask.
     */
    public class LoadUserDataTask extends AsyncTask<Void, Void, String>
    {

        @Override
        protected void onPreExecute()
        {
            conexionBaseDeDatos3=new ApiClient();
            conexionBaseDeDatos3.setEmail(UserSession.getUser().getEmail());
        }

        @Override
        protected String doInBackground(Void... Voids)
        {

            try
            {
                //Request Information From Server
                JSONObject jsonData =conexionBaseDeDatos3.requestJson(ApiEndpoints.userDataUrl(),context);

                // A null reply gives "NOEXISTE", which is shown as error code 5 and ends the
                // chain.
                if (jsonData == null || jsonData.toString().equals(""))
                {
                    return "NOEXISTE";
                }
                else
                {
                    // Every key is required. A missing key, or a non-numeric value for an integer
                    // field, throws and returns "ERR".
                    String code = jsonData.getString("code");
                    String userId = jsonData.getString("userId");
                    String email = jsonData.getString("email");
                    String withdrawalEmail = jsonData.getString("withdrawalEmail");
                    String language = jsonData.getString("language");
                    String country = jsonData.getString("country");
                    String allPoints = jsonData.getString("allPoints");
                    String userStateId = jsonData.getString("userStateId");
                    String antiSpam = jsonData.getString("userStateId");
                    String allGivePoints = jsonData.getString("allGivePoints");
                    String referalVar1 = jsonData.getString("referalVar1");
                    String referalVar2 = jsonData.getString("referalVar2");
                    String wait = jsonData.getString("wait");


                    // The whole profile is built before saveUserData, so a failure partway through
                    // leaves the session's profile as it was.
                    UserData userData = new UserData();
                    userData.setCode(code);
                    userData.setUserId(Integer.parseInt(userId));
                    userData.setEmail(email);
                    userData.setWithdrawalEmail(withdrawalEmail);
                    userData.setLanguage(language);
                    userData.setCountry(country);
                    userData.setPoints(Integer.parseInt(allPoints));
                    userData.setUserStateId(Integer.parseInt(userStateId));
                    userData.setUserState(Integer.parseInt(antiSpam));
                    userData.setAllGivePoints(Integer.parseInt(allGivePoints));
                    userData.setReferalVar1(Integer.parseInt(referalVar1));
                    userData.setReferalVar2(Integer.parseInt(referalVar2));
                    // The server's wait value is stored through setWaitMinutes.
                    userData.setWaitMinutes(Integer.parseInt(wait));

                    //Cargar el nuevo usuario en la sesion
                    UserSession.saveUserData(userData);

                    return "EXISTE";

                }


            }
            catch (Exception e)
            {
                return "ERR";
            }


        }

        @Override
        protected void onPostExecute(String result)
        {
            if (result.equals("ERR"))
            {
                AppUtils.showErrorCode(context, 4);
                rlLoadingMain2.setVisibility(View.GONE);
            }
            else if (result.equals("NOEXISTE"))
            {
                AppUtils.showErrorCode(context, 5);
                rlLoadingMain2.setVisibility(View.GONE);
            }
            else if (result.equals("EXISTE"))
            {
                // The overlay stays visible into the submit step.
                new SubmitClaimTask().execute();
            }
        }
    }








    /**
     * Asks the server to email a verification code for newEmail to this user id; an "OK" reply
     * opens the code popup.
     */
    public class RequestEmailCodeTask extends AsyncTask<Void, Void, String>
    {

        @Override
        protected void onPreExecute()
        {
            rlLoadingMain2.setVisibility(View.VISIBLE);

            conexionBaseDeDatos=new ApiClient();
            conexionBaseDeDatos.setUserId(""+UserSession.getUser().getUserId());
            conexionBaseDeDatos.setWithdrawalEmail(newEmail);
        }

        @Override
        protected String doInBackground(Void... Voids)
        {

            //Encrypt the Send Data
            String result = "";
            try
            {

                //Encriptar
                String data = new ApiClient().requestString(ApiEndpoints.getKeyUrl(),context);
                String k1 = getString(R.string.c16);
                String k2 = getString(R.string.c18);
                String k3 = getString(R.string.c19);
                SecretKeySpec key = new SecretKeySpec((k1).getBytes(), k2);
                Cipher cipher = Cipher.getInstance(k3);
                byte[] iv = new byte[cipher.getBlockSize()];
                SecureRandom randomSecureRandom = new SecureRandom();
                randomSecureRandom.nextBytes(iv);
                IvParameterSpec vectorParams = new IvParameterSpec(iv);
                cipher.init(Cipher.ENCRYPT_MODE, key, vectorParams);
                byte[] encrypted = cipher.doFinal(AppUtils.wrapPayload(data).getBytes());

                result =AppUtils.encodeBytes(vectorParams.getIV())+AppUtils.encodeBytes(encrypted);
                conexionBaseDeDatos.setClientData(result);
            }
            catch (Exception e)
            {
            }



            //Request Information From Server
            try
            {
                //Conectar con el servidor
                return conexionBaseDeDatos.requestString(ApiEndpoints.getSendCodeUrl(),context);
            }
            catch (Exception e)
            {
                return "ERR";
            }


        }

        @Override
        protected void onPostExecute(String result)
        {
            // "OK" shows the code popup and "ALREADY" means another account holds the address. A
            // reply containing "TIME" shows its second dash-separated part, so "TIME-Try later"
            // shows "Try later". Anything else, including "ERR", gives error code 32.
            if (result.equals("OK"))
                rlPopupCode.setVisibility(View.VISIBLE);
            else if (result.equals("ALREADY"))
            {
                AppUtils.showMessage(context, "This email is already taken.");
            }
            else if (result.contains("TIME"))
            {
                AppUtils.showMessage(context, result.split("-")[1]);
            }
            else
                AppUtils.showErrorCode(context,32);

            rlLoadingMain2.setVisibility(View.GONE);
        }
    }



    /**
     * Sends the user id, newEmail and the typed code. An "OK" reply updates the withdrawal email
     * in the session and on screen.
     */
    public class VerifyEmailCodeTask extends AsyncTask<Void, Void, String>
    {

        @Override
        protected void onPreExecute()
        {
            rlLoadingMain2.setVisibility(View.VISIBLE);
            conexionBaseDeDatos=new ApiClient();
            conexionBaseDeDatos.setUserId(""+UserSession.getUser().getUserId());
            conexionBaseDeDatos.setWithdrawalEmail(newEmail);
            conexionBaseDeDatos.setCode(CodeEnter);

        }

        @Override
        protected String doInBackground(Void... Voids)
        {

            //Encrypt the Send Data
            String result = "";
            try
            {

                //Encriptar
                String data = new ApiClient().requestString(ApiEndpoints.getKeyUrl(),context);
                String k1 = getString(R.string.c16);
                String k2 = getString(R.string.c18);
                String k3 = getString(R.string.c19);
                SecretKeySpec key = new SecretKeySpec((k1).getBytes(), k2);
                Cipher cipher = Cipher.getInstance(k3);
                byte[] iv = new byte[cipher.getBlockSize()];
                SecureRandom randomSecureRandom = new SecureRandom();
                randomSecureRandom.nextBytes(iv);
                IvParameterSpec vectorParams = new IvParameterSpec(iv);
                cipher.init(Cipher.ENCRYPT_MODE, key, vectorParams);
                byte[] encrypted = cipher.doFinal(AppUtils.wrapPayload(data).getBytes());

                result =AppUtils.encodeBytes(vectorParams.getIV())+AppUtils.encodeBytes(encrypted);

                conexionBaseDeDatos.setClientData(result);
            }
            catch (Exception e)
            {
            }

            //Request Information From Server
            try
            {
                //Conectar con el servidor
                return conexionBaseDeDatos.requestString(ApiEndpoints.getVerifyCodeUrl(),context);
            }
            catch (Exception e)
            {
                return "ERR";
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Only "OK" changes local state. "DIFF" means a wrong code and leaves the code popup
            // open for another attempt.
            if (result.equals("OK"))
            {
                rlPopupCode.setVisibility(View.GONE);
                rlPopupChangeEmail.setVisibility(View.GONE);
                UserSession.getUser().setWithdrawalEmail(newEmail);
                // tvMyEmail now shows the new withdrawal email; when the activity is created
                // again, onCreate fills it with the login email instead.
                tvMyEmail.setText(newEmail);
                etChangeEmail.setText(newEmail);
                AppUtils.showMessage(context,"Withdrawal Email modified successfully :D");
            }
            else if (result.equals("DIFF"))
            {
                AppUtils.showMessage(context,"The entered code is not correct. Please check your inbox and spam.");
            }
            else
                AppUtils.showErrorCode(context,32);

            rlLoadingMain2.setVisibility(View.GONE);
        }
    }



}
