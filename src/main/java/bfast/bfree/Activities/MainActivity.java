/*
 * Runs the main rewards screen: tapping the spin button moves a highlight over a five-by-four grid
 * of cells, slowing as it goes, and the cell where it stops sets a prize offset in win, win1 and
 * win2. When the spin stops, the first ready ad from a ranked chain of SDKs is shown. Each SDK's
 * completion callback records an ad count and an advertiser label, then calls ModifyUserIfWIn,
 * which starts WinSubmitTask to send the prize, encrypted key text and ad counts to the server.
 * Main-thread handlers share the activity's fields and drive the spin, the points count-up, the
 * overlay timeout, a post-ad pause watch and a last-winners refresh every 40 seconds. The server
 * reply either updates the balance or sets a wait, which schedules an alarm.
 */
package bfast.bfree.Activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import bfast.bfree.Alarms.OnAlarmReceive;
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
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.gamecenter.InMobiGameCenter;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.pollfish.Pollfish;
import com.pollfish.callback.SurveyInfo;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import e.UserSession;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import com.cleversolutions.ads.AdCallback;
import com.cleversolutions.ads.AdStatusHandler;
import com.cleversolutions.ads.AdLoadCallback;
import com.cleversolutions.ads.MediationManager;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.InitialConfiguration;
import com.cleversolutions.ads.android.CAS;

/**
 * Expects UserSession to already hold a logged-in user and the remote configuration strings read
 * throughout (mediation modes, SDK ids, message texts). onResume sends the user back to
 * LogoActivity as soon as that session no longer matches the saved email.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so they point at the views of the most recently created instance. tvPoints shows the
     * balance that runnableUpdatePoints animates. tvPoints2 shows getReferalVar1() minus the value
     * of the jobfy string resource.
     */
    public static TextView tvPoints, tvPoints2;
    /**
     * Set in onCreate to the current instance and passed as the host activity to the Pollfish, MAX
     * and CAS calls.
     */
    public static Activity activity;
    /**
     * Set true in onPause and false in onResume. runnableCheckPauseActivity treats true as the
     * sign that a shown ad has taken the foreground. WinSubmitTask skips the points count-up while
     * it is true.
     */
    public static boolean ISPAUSE = false;
    /**
     * Hardware address last read in WinSubmitTask.onPreExecute and sent with the win request.
     */
    public static String address;
    /**
     * Loading overlay. It appears when a spin stops and during a win submission. It is hidden by
     * the 30-second timeout, by Back when no submission is running, by ad display failures, by the
     * connection and VPN dialogs, and at the end of each task.
     */
    RelativeLayout rlLoadingMain;
    private boolean isRunning = false;
    /**
     * Starting delay in milliseconds between highlight steps. Each spin copies it into v1, and
     * ChangeColor adds 1 ms per step so the highlight slows down.
     */
    private int vPrimary = 50;
    private int v1 = 50;
    /**
     * Each of win, win1 and win2 is its own string-resource base plus the same cell offset.
     * Subtracting the bases therefore gives three equal numbers while the values are consistent. A
     * win equal to its base means no prize is pending; WinSubmitTask restores that state after
     * each submission.
     */
    private int win = 0;
    private int win1 = 0;
    private int win2 = 0;
    /**
     * Twenty cells in five rows of four, named by row then column. allInDefaul resets them all,
     * and ChangeColor lights one per step.
     */
    ImageView gridCell11, gridCell12, gridCell13, gridCell14, gridCell21, gridCell22, gridCell23, gridCell24, gridCell31, gridCell32, gridCell33, gridCell34, gridCell41, gridCell42, gridCell43, gridCell44, gridCell51, gridCell52, gridCell53, gridCell54;
    Button bGo;
    /**
     * Kept so ventanaConexion can cancel a dialog that is still open before showing a new one, so
     * these dialogs never stack.
     */
    AlertDialog alertaInternet;
    /**
     * Static index, 1 to 20, of the next cell to light. It outlives a spin and the instance, so
     * each spin continues the cycle where the last one stopped.
     */
    private static int selectImg = 1;
    public com.pollfish.builder.Params paramsBuilderV;
    public Context context;
    private FirebaseAuth mAuth;
    Button bMain2, bReferal, bPromotionalCode, bPollFish, bPollfish3, bOfferWall, bGameCenterMain;
    /**
     * Survey reward parsed from UserSession.getSurveyPoints(). Buttons and messages show it minus
     * 30, and the buttons reappear only when that difference is above zero; for example 130 shows
     * 100, while 30 leaves them hidden.
     */
    int ToWinPOLL = 0;
    private DatabaseReference mDatabase;
    /**
     * Built by getAdManager only when mediationModes contains "reward" or "inter". Otherwise it
     * stays null, and every use of it in isVideoAdsLoaded and showVideoAds sits inside a try
     * block.
     */
    MediationManager manager;


    /**
     * Created only when maxRewardedMode equals "true". The MAX interstitial and the banner are set
     * up in that same block, so they exist only in that mode too.
     */
    private MaxRewardedAd maxRewardedAd;
    private String rewardedPlacementId = "Android_Rewarded";
    private String rewardedPlacementId2 = "Android_Rewarded2";
    private MaxAdListener MadListenerAd;

    /**
     * Loaded through loadMAXIntersticial and shown by ShowApplovinInterstitialOrderOrNot. It is
     * reloaded after it closes and after a failed display.
     */
    private MaxInterstitialAd maxInterstitialAd;


    /**
     * Assigned only in the Tapjoy.connect success callback, so it is null until a connection has
     * succeeded.
     */
    TJPlacement TapJoyREwarded;

    /**
     * The first ad uses UserSession.inMobiPlacementId and credits a rewarded view through
     * onRewardsUnlocked. The second uses a fixed placement id and credits an interstitial when it
     * is dismissed.
     */
    InMobiInterstitial InMobiinterstitialAd,InMobiinterstitialAd2;

    /**
     * Set true by each InMobi ad's onAdLoadSucceeded. Set false when that ad is shown or when its
     * credit callback fires. Show paths require the flag and isReady() together; load paths
     * request a new ad only while the flag is false.
     */
    boolean mCanShowAd = false,mCanShowAd2 = false;

    /**
     * Built only when adColonyAppId is not "false", with the SDK's confirmation and results
     * dialogs both turned off.
     */
    private AdColonyAdOptions ad_options;
    /**
     * Stored by onRequestFilled of the matching listener. Each stays null until its first fill,
     * and an expired ad is treated as not loaded.
     */
    private AdColonyInterstitial adcolonyAD,adcolonyAD2;
    private AdColonyInterstitialListener listener,listener2;
    /**
     * Copied from UserSession when the activity object is constructed, before onCreate runs.
     */
    private final String ZONE_ID = UserSession.adColonyZoneId;
    private final String ZONE_ID2 = UserSession.adColonyZoneId2;
    public String TAG = "AdColonyTAG";


    /**
     * Counts consecutive load failures of the MAX rewarded ad and the MAX interstitial. Each
     * failure waits 2^min(6, attempts) seconds before reloading: 1 failure waits 2 s, 3 wait 8 s,
     * and 6 or more wait 64 s. A successful load resets the count to 0.
     */
    private int retryAttempt,retryAttempt2;

    Handler handlerStop = new Handler();
    /**
     * Label set by the callback of whichever ad finished. It is sent with the win request and
     * cleared after a result with no wait.
     */
    private String advertiser = "";
    /**
     * Runs 4000 to 5999 ms after a spin starts. It stops the highlight, leaving the last lit
     * cell's win values in place, and shows the overlay. It then shows a connection or VPN dialog,
     * or, when the win values are consistent, shows an ad.
     */
    private Runnable runnableStop = new Runnable() {
        public void run() {
            handlerStop.removeCallbacks(runnableStop);
            isRunning = false;
            rlLoadingMain.setVisibility(View.VISIBLE);

            if (!AppUtils.isConnected(context)) {
                ventanaConexion(1);
            } else if (AppUtils.isVpnActive(context)) {
                ventanaVPN();
            } else {
                // For consistent values all three differences equal the lit cell's offset; cell
                // 10, for example, gives 200, 200 and 200. Any mismatch shows error 203 instead of
                // an ad.
                int a = win - Integer.parseInt(context.getString(R.string.win));
                int b = win1 - Integer.parseInt(context.getString(R.string.win1));
                int c = win2 - Integer.parseInt(context.getString(R.string.win2));
                if (a == b && a == c) {
                    // Once an ad is shown, the pause watch starts after 1 ms with its counters
                    // cleared. The overlay is also forced off after 30 s by runnableTimeLoading,
                    // in case no ad callback ends the wait.
                    boolean adsShowed = ShowVideoOrAds();
                    if (adsShowed) {
                        TimeToPause = 0;
                        NumberIntentos = 0;
                        handlerCheckPauseActivity.removeCallbacks(runnableCheckPauseActivity);
                        handlerCheckPauseActivity.postDelayed(runnableCheckPauseActivity, 1);
                        handlerTimeLoading.removeCallbacks(runnableTimeLoading);
                        handlerTimeLoading.postDelayed(runnableTimeLoading, 30000);
                    } else {
                        // showVideoAds found nothing ready. Only the overlay is hidden; the win
                        // values stay as the spin left them.
                        AppUtils.showMessage(context, "At this moment you do not have energy, pls try in a moment");
                        rlLoadingMain.setVisibility(View.GONE);
                    }
                } else {
                    AppUtils.showErrorCode(context, 203);
                }
            }
        }
    };

    Handler handlerUpdatePoints = new Handler();
    /**
     * Counts the balance label up to the user's points in steps of 5, one step every 50 ms. It is
     * restarted by onResume, by a spin tap and after a successful submission.
     */
    private Runnable runnableUpdatePoints = new Runnable() {
        public void run() {
            handlerUpdatePoints.removeCallbacks(runnableUpdatePoints);
            try {
                // The label's own text is the starting value. Non-numeric text, or a missing user,
                // lands in the catch, which shows a toast and stops the animation.
                int CurrentPoints = Integer.parseInt(tvPoints.getText().toString());
                if (CurrentPoints < UserSession.getUser().getPoints()) {
                    // Example: label 100 and balance 112 go 105, then 110; the next step would be
                    // 115, which is above 112, so the label jumps to 112 and the chain ends.
                    CurrentPoints += 5;
                    if (CurrentPoints > UserSession.getUser().getPoints()) {
                        tvPoints.setText("" + UserSession.getUser().getPoints());
                        handlerUpdatePoints.removeCallbacks(runnableUpdatePoints);
                    } else {
                        tvPoints.setText("" + CurrentPoints);
                        handlerUpdatePoints.postDelayed(runnableUpdatePoints, 50);
                    }
                } else {
                    // When the label is already at or above the balance, for instance after points
                    // dropped, it is simply set to the balance without animating.
                    tvPoints.setText("" + UserSession.getUser().getPoints());
                }
            } catch (Exception x) {
                Toast.makeText(context, "Please restart the app .An error ocurred", Toast.LENGTH_LONG).show();
                handlerUpdatePoints.removeCallbacks(runnableUpdatePoints);
            }
        }
    };

    Handler handlerChangeColor = new Handler();
    /**
     * conexionBaseDeDatos1 is replaced in onPreExecute of both WinSubmitTask and ReferalLoadTask,
     * so each request starts from a fresh client. Clients 4 and 5 are created only by
     * RouteResetTask and ErrorReportTask.
     */
    b.ApiClient conexionBaseDeDatos = new b.ApiClient();
    b.ApiClient conexionBaseDeDatos1 = new b.ApiClient();
    b.ApiClient conexionBaseDeDatos4;
    b.ApiClient conexionBaseDeDatos5;
    /**
     * One highlight step. ChangeColor reposts this runnable only while isRunning holds, so
     * runnableStop ends the chain just by clearing that flag.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            handlerChangeColor.removeCallbacks(runnable);
            if (isRunning) {
                ChangeColor();
            }
        }
    };

    Handler handlerTimeLoading = new Handler();
    /**
     * Posted 30 s after an ad is shown and hides the overlay if it is still up. ModifyUserIfWIn
     * cancels it before submitting, so the overlay stays up until WinSubmitTask.onPostExecute
     * hides it.
     */
    private Runnable runnableTimeLoading = new Runnable() {
        public void run() {
            handlerTimeLoading.removeCallbacks(runnableTimeLoading);
            try {
                if (rlLoadingMain.getVisibility() == View.VISIBLE) {
                    rlLoadingMain.setVisibility(View.GONE);
                }
            } catch (Exception x) {
            }
        }
    };

    /**
     * TimeToPause counts the one-second checks made since an ad was shown. NumberIntentos counts
     * the repeated show attempts. runnableStop resets both before each watch.
     */
    private int TimeToPause = 0;
    private int NumberIntentos = 0;
    Handler handlerCheckPauseActivity = new Handler();
    /**
     * Polls once a second after an ad is shown, to see whether the activity paused, and retries
     * the ad when it did not.
     */
    private Runnable runnableCheckPauseActivity = new Runnable() {
        public void run() {
            handlerCheckPauseActivity.removeCallbacks(runnableCheckPauseActivity);
            try {
                // The activity paused, which is taken to mean the ad opened over it. The watch
                // ends and both counters clear.
                if (ISPAUSE == true) {
                    TimeToPause = 0;
                    NumberIntentos = 0;
                    handlerCheckPauseActivity.removeCallbacks(runnableCheckPauseActivity);
                } else if (TimeToPause >= 5) {
                    if (NumberIntentos >= 2) {
                        if (rlLoadingMain.getVisibility() == View.VISIBLE) {
                            rlLoadingMain.setVisibility(View.GONE);
                        }
                    }
                    NumberIntentos += 1;
                    ShowVideoOrAds();
                } else {
                    // Still under five checks, so it counts this one and checks again in 1000 ms.
                    TimeToPause += 1;
                    handlerCheckPauseActivity.removeCallbacks(runnableCheckPauseActivity);
                    handlerCheckPauseActivity.postDelayed(runnableCheckPauseActivity, 1000);
                }
            } catch (Exception e) {
            }
        }
    };

    Handler handlerLastW = new Handler();
    /**
     * Refreshes the last-winners label and reposts itself every 40 s. onCreate starts it after 1
     * ms, onPause removes it, and onResume reposts it after 40 s except on the first resume.
     */
    private Runnable runnableLastW = new Runnable() {
        public void run() {
            try {
                new LastWinLoadTask().execute();
                handlerLastW.removeCallbacks(runnableLastW);
                handlerLastW.postDelayed(runnableLastW, 40000);
            } catch (Exception x) {
            }
        }
    };

    TextView tvLastWChange;
    AlarmManager alarmManager;

    /**
     * ErrorDbString holds the text that ErrorReportTask sends; that task clears it when done.
     * LastGenerateIdCallBack holds the newest id from GenerateLastGenerateIdCallBack, which is
     * written to Firebase and sent with the win and route requests.
     */
    private String ErrorDbString = "",LastGenerateIdCallBack = "";
    /**
     * Trace of ad events since the last route report. Each callback appends a tag such as "{4} ->
     * ". MAX rewarded uses {1} started, {2} completed, {3} rewarded, {4} loaded, {5} load failed,
     * {6} displayed, {7} hidden, {8} clicked and {9} display failed. Prefixes AI, CAS, CASI, INM,
     * INMI, AD, ADI and TJ mark the other ad sources. RouteResetTask sends the trace and then
     * empties it.
     */
    private String MaxRouteVideoRewarded = "";
    /**
     * True from ModifyUserIfWIn's decision to submit until WinSubmitTask.onPostExecute finishes.
     * While true it blocks new submissions, blocks new spins in bGo, and stops Back from hiding
     * the overlay.
     */
    private boolean executingWin = false;

    /**
     * Client for LastWinLoadTask, replaced in each run's onPreExecute.
     */
    b.ApiClient conexionBaseDeDatosW = new b.ApiClient();

    /**
     * Builds a 10-character id from 62 letters and digits using SecureRandom, giving 62^10 (about
     * 8.4 × 10^17) possible ids. It stores the id in LastGenerateIdCallBack and also returns it.
     */
    private String GenerateLastGenerateIdCallBack(){
        StringBuilder sb = new StringBuilder();
        String characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 10; i++) {
            char randomChar = characters.charAt(random.nextInt(characters.length()));
            sb.append(randomChar);
        }
        LastGenerateIdCallBack = sb.toString();
        return LastGenerateIdCallBack;
    }

    /**
     * Requests a fresh ad from every InMobi, AdColony and Tapjoy slot that lacks a usable one. It
     * runs at the end of onCreate and whenever isVideoAdsLoaded finds nothing ready. MAX and CAS
     * ads are not handled here; their own listeners reload them.
     */
    private void LoadAllVideoAds(){
        //INMOBI
        try{
            if(!UserSession.inMobiAccountId.equals("false")){
                // A false flag means no successful load since the last show, and isReady() is
                // checked as well so a loaded ad is not requested again. Each block swallows its
                // own exceptions, so one SDK failing does not stop requests to the others.
                if(!mCanShowAd){
                    if(InMobiinterstitialAd != null){
                        if(!InMobiinterstitialAd.isReady()){
                            InMobiinterstitialAd.load();
                        }
                    }
                }
            }
        }catch (Exception e){}

        //INMOBI
        try{
            if(!UserSession.inMobiAccountId.equals("false")){
                if(!mCanShowAd2){
                    if(InMobiinterstitialAd2 != null){
                        if(!InMobiinterstitialAd2.isReady()){
                            InMobiinterstitialAd2.load();
                        }
                    }
                }
            }
        }catch (Exception e){}

        try{
            //AdColony
            boolean showIt = false;
            // A null ad has never been filled, and an expired one cannot be shown. Either way a
            // new request goes to the same listener, whose onRequestFilled replaces adcolonyAD.
            if (adcolonyAD == null) {
                showIt = true;
            } else {
                if (adcolonyAD.isExpired()) {
                    showIt = true;
                }
            }
            if (showIt) {
                AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
            }
        }catch (Exception e){}

        try{
            //AdColony2
            boolean showIt = false;
            if (adcolonyAD2  == null) {
                showIt = true;
            } else {
                if (adcolonyAD2 .isExpired()) {
                    showIt = true;
                }
            }
            if (showIt) {
                AdColony.requestInterstitial(ZONE_ID2, listener2, ad_options);
            }
        }catch (Exception e){}

        //TAPJOY
        if(!UserSession.tapjoyMode.equals("false")){
            // isConnected() only becomes true after Tapjoy.connect succeeds, which is also when
            // TapJoyREwarded is assigned.
            if(Tapjoy.isConnected()){
                TapJoyREwarded.requestContent();
            }
        }
    }

    /**
     * Starts a win submission once an ad callback has credited a view, provided the prize values
     * are intact and no submission is running. Every ad source's completion callback calls this.
     */
    private void ModifyUserIfWIn() {
        int a = win - Integer.parseInt(context.getString(R.string.win));
        int b = win1 - Integer.parseInt(context.getString(R.string.win1));
        int c = win2 - Integer.parseInt(context.getString(R.string.win2));
        // All of these must hold: the three offsets agree, no submission is running, and a prize
        // is pending because win differs from its base (so even cell 13's offset of 1 counts). At
        // least one ad callback must also have set a count to 1. Several callbacks for one ad can
        // reach this point, but after the first submits, executingWin and the reset counts turn
        // the rest away.
        if (a == b && a == c && executingWin == false && win != Integer.parseInt(context.getString(R.string.win)) && (UserSession.getUser().getInterstitialCount() > 0 || UserSession.getUser().getRewardedCount() > 0)) {
            if (AppUtils.isVpnActive(context)) {
                ventanaVPN();
            } else {
                // The flag is set before the task starts, so a second callback arriving meanwhile
                // is ignored. The overlay timeout is cancelled so the overlay stays up for the
                // whole submission.
                executingWin = true;
                handlerTimeLoading.removeCallbacks(runnableTimeLoading);
                new WinSubmitTask().execute();
            }
        }
    }

    /**
     * Schedules an OnAlarmReceive broadcast the given number of seconds from now. WinSubmitTask
     * calls it with the server's wait minutes times 60; any exception is swallowed and no alarm is
     * set.
     */
    private void setupAlarm(int seconds) {
        Intent intent = new Intent(context, OnAlarmReceive.class);
        // seconds * 1000 is int arithmetic and stays exact up to 2,147,483 seconds. A 10-minute
        // wait, for example, gives 600 seconds, and 600000 ms is added to the current wall-clock
        // time.
        long alarmTime = System.currentTimeMillis() + (seconds * 1000);
        try {
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            PendingIntent sender;
            if (currentapiVersion >= Build.VERSION_CODES.S) {
                // Android 12 (S) and later require a mutability flag on every PendingIntent.
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new alarm
                // replaces any earlier one for OnAlarmReceive.
                sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
                // RTC_WAKEUP wakes the device at that wall-clock time. From Android 6 (M),
                // setExactAndAllowWhileIdle also fires during Doze; older devices try setExact and
                // fall back to the inexact set if it throws.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, sender);
            } else {
                try {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, sender);
                } catch (Exception x) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, sender);
                }
            }
        } catch (Exception x) {
        }
    }

    /**
     * Builds the screen and sets up every ad SDK enabled by UserSession, wiring each one's
     * completion callback to ModifyUserIfWIn. It then binds the buttons and grid and finishes by
     * requesting ads from all networks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Locks portrait and keeps the screen on, so a spin or an ad wait is not cut short by
        // rotation or the screen sleeping.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // context and activity have to be set first, because every listener and SDK call below
        // uses them.
        context = this;
        activity = this;

        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // CAS mediation is set up only for the modes listed in mediationModes, and the matching
        // show callback is created for each mode. A callback left null is never passed to a show
        // call, since showVideoAds checks the same mode first.
        if (UserSession.mediationModes.contains("reward") || UserSession.mediationModes.contains("inter")) {
            manager = getAdManager();
            Set<String> set = new HashSet<>();
            set.add("YOUR_TEST_DEVICE_ID");
            CAS.settings.setTestDeviceIds(set);
            if (UserSession.mediationModes.contains("inter")) {
                manager.loadInterstitial();
                // Load events are ignored; readiness is polled instead through
                // isInterstitialReady() and isRewardedAdReady().
                manager.getOnAdLoadEvent().add(new AdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull AdType type, @Nullable String error) {
                    }

                    @Override
                    public void onAdLoaded(@NonNull AdType type) {
                    }
                });

                // Credits one interstitial under the admob_str label when the ad completes, then
                // tries the submission. Shown and clicked events only append trace tags.
                callback = new AdCallback() {
                    @Override
                    public void onComplete() {
                        MaxRouteVideoRewarded += "CASI {3} -> ";
                        advertiser = context.getString(R.string.admob_str);
                        UserSession.getUser().setInterstitialCount(1);
                        ModifyUserIfWIn();
                    }


                    @Override
                    public void onClosed() {
                    }


                    @Override
                    public void onShown(@NonNull AdStatusHandler adInfo) {
                        MaxRouteVideoRewarded += "CASI {6} -> ";
                    }


                    @Override
                    public void onShowFailed(@NonNull String message) {
                    }


                    @Override
                    public void onClicked() {
                        MaxRouteVideoRewarded += "CASI {8} -> ";
                    }
                };
            }

            if (UserSession.mediationModes.contains("reward")) {
                manager.loadRewardedAd();
                manager.getOnAdLoadEvent().add(new AdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull AdType type, @Nullable String error) {
                    }

                    @Override
                    public void onAdLoaded(@NonNull AdType type) {
                    }
                });
                // Same flow as the interstitial callback, but it credits a rewarded view under the
                // admob_rew_str label.
                callbackRewarded = new AdCallback() {
                    @Override
                    public void onComplete() {
                        MaxRouteVideoRewarded += "CAS {3} -> ";
                        advertiser = context.getString(R.string.admob_rew_str);
                        UserSession.getUser().setRewardedCount(1);
                        ModifyUserIfWIn();
                    }


                    @Override
                    public void onClosed() {
                    }


                    @Override
                    public void onShown(@NonNull AdStatusHandler adInfo) {
                        MaxRouteVideoRewarded += "CAS {6} -> ";
                    }


                    @Override
                    public void onShowFailed(@NonNull String message) {
                    }


                    @Override
                    public void onClicked() {
                        MaxRouteVideoRewarded += "CAS {8} -> ";
                    }
                };
            }
        }

        // The game center is initialized only when gameCenterInit is exactly "true2". Its button
        // starts hidden and appears only when gameCenterVisible is "true2" and InMobiGameCenter
        // reports it is available; bGo checks this again on every tap.
        if(UserSession.gameCenterInit.equals("true2")){
            InMobiGameCenter.init(context, "YOUR_INMOBI_GAMECENTER_KEY", ""+UserSession.getUser().getUserId());
        }

        bGameCenterMain = (Button) findViewById(R.id.button01);
        bGameCenterMain.setVisibility(View.GONE);
        if(UserSession.gameCenterVisible.equals("true2")){
            if (InMobiGameCenter.isAvailable()) {
                bGameCenterMain.setVisibility(View.VISIBLE);
            }
        }
        bGameCenterMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    InMobiGameCenter.launch();
                } catch (Exception x) {
                }
            }
        });

        // Gives AppLovin the app's numeric user id, so its callbacks identify this user.
        AppLovinSdk.getInstance(context).setUserIdentifier(""+UserSession.getUser().getUserId());

        mAuth = FirebaseAuth.getInstance();
        try {
            // Subscribes the device to the "all" messaging topic. A failure is ignored and does
            // not block the rest of setup.
            FirebaseMessaging.getInstance().subscribeToTopic("all");
        } catch (Exception x) {
        }

        bOfferWall = (Button) findViewById(R.id.button05);
        // The offer wall SDK is initialized only when offerWallMode is "true"; otherwise the
        // button is hidden. Its click handler swallows any exception.
        if (UserSession.offerWallMode.equals("true")) {
            com.wannads.sdk.WannadsSdk.getInstance().init(this.getApplicationContext(), "YOUR_WANNADS_API_KEY", "YOUR_WANNADS_API_SECRET", ""+UserSession.getUser().getUserId());
            com.wannads.sdk.WannadsSdk.getInstance().N(""+UserSession.getUser().getUserId());
        } else {
            bOfferWall.setVisibility(View.GONE);
        }
        bOfferWall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    com.wannads.sdk.WannadsSdk.getInstance().Q();
                    com.wannads.sdk.WannadsSdk.getInstance().showOfferWall();
                } catch (Exception x) {
                }
            }
        });

        bPollFish = (Button) findViewById(R.id.button06);
        bPollfish3 = (Button) findViewById(R.id.button07);

        bPollFish.setVisibility(View.GONE);
        bPollfish3.setVisibility(View.GONE);

        // A missing or non-numeric survey value leaves ToWinPOLL at 0 and keeps the button's
        // existing text.
        try {
            ToWinPOLL = Integer.parseInt(UserSession.getSurveyPoints());
            bPollFish.setText("" + (ToWinPOLL - 30));
        } catch (Exception x) {
        }

        // Pollfish runs in reward and release mode, with the user id as the request UUID. Its
        // listeners keep both survey buttons in step with survey availability: they are shown when
        // a survey arrives and reshown after the survey panel closes or a survey is completed.
        paramsBuilderV = new com.pollfish.builder.Params.Builder("YOUR_POLLFISH_API_KEY")
                .pollfishSurveyCompletedListener(pollfishSurveyInfo -> {
                    AppUtils.showMessage(context, "Thank you for completing the survey. If you did everything right and completed the survey satisfactorily in the next 5 minutes you will see your points reflected :D");
                    // Pollfish is re-initialized when no survey is present, so another one can
                    // arrive. Each hidden button reappears only if a survey is present and
                    // getSurveyPoints() minus 30 is above zero.
                    if (!Pollfish.isPollfishPresent()) {
                        Pollfish.initWith(MainActivity.activity, paramsBuilderV);
                    }
                    if (Pollfish.isPollfishPresent() && bPollFish.getVisibility() == View.GONE && (Integer.parseInt(UserSession.getSurveyPoints()) - 30) > 0) {
                        bPollFish.setVisibility(View.VISIBLE);
                    }
                    if (Pollfish.isPollfishPresent() && bPollfish3.getVisibility() == View.GONE && (Integer.parseInt(UserSession.getSurveyPoints()) - 30) > 0) {
                        bPollfish3.setVisibility(View.VISIBLE);
                    }
                })
                .pollfishSurveyReceivedListener(pollfishSurveyInfo -> {
                    bPollFish.setVisibility(View.VISIBLE);
                    bPollfish3.setVisibility(View.VISIBLE);
                })
                .pollfishClosedListener(() -> {
                    AppUtils.showMessage(context, "Remember that you must complete the survey to earn the points.");
                    if (!Pollfish.isPollfishPresent()) {
                        Pollfish.initWith(MainActivity.activity, paramsBuilderV);
                    }
                    if (Pollfish.isPollfishPresent() && bPollFish.getVisibility() == View.GONE && (Integer.parseInt(UserSession.getSurveyPoints()) - 30) > 0) {
                        bPollFish.setVisibility(View.VISIBLE);
                        bPollfish3.setVisibility(View.VISIBLE);
                    }
                })
                .pollfishUserNotEligibleListener(() -> AppUtils.showMessage(context, "You are not eligible to answer this survey or you have not answered sincerely."))
                .rewardMode(true)
                .requestUUID(""+UserSession.getUser().getUserId())
                .releaseMode(true)
                .build();
        // Pollfish.hide() keeps the SDK's own entry point hidden; surveys open only through the
        // two buttons' Pollfish.show call.
        Pollfish.initWith(MainActivity.activity, paramsBuilderV);
        Pollfish.hide();
        bPollFish.setOnClickListener(new View.OnClickListener() {
            // Hides both buttons before opening the survey so neither can be tapped twice. With no
            // survey present, it only re-initializes so one can arrive later.
            public void onClick(View v) {
                bPollFish.setVisibility(View.GONE);
                bPollfish3.setVisibility(View.GONE);
                if (Pollfish.isPollfishPresent()) {
                    AppUtils.showMessage(context, "WIN " + (ToWinPOLL - 30) + " Points. You must complete the survey to the end to earn the reward");
                    Pollfish.show(MainActivity.activity);
                } else {
                    Pollfish.initWith(MainActivity.activity, paramsBuilderV);
                }
            }
        });
        bPollfish3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bPollFish.setVisibility(View.GONE);
                bPollfish3.setVisibility(View.GONE);
                if (Pollfish.isPollfishPresent()) {
                    AppUtils.showMessage(context, "WIN " + (ToWinPOLL - 30) + " Points. You must complete the survey to the end to earn the reward");
                    Pollfish.show(MainActivity.activity);
                } else {
                    Pollfish.initWith(MainActivity.activity, paramsBuilderV);
                }
            }
        });

        if (UserSession.maxRewardedMode.equals("true")) {
            maxRewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_AD_UNIT_ID", MainActivity.activity);
            maxRewardedAd.loadAd();
            MaxRewardedAdListener MadListener = new MaxRewardedAdListener() {
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                    MaxRouteVideoRewarded += "{1} -> ";
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {
                    MaxRouteVideoRewarded += "{2} -> ";
                }

                // Credits a rewarded view and picks the advertiser label from the serving
                // network's lowercased name, using the first match in this order. Names that match
                // none of these get max_str.
                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    MaxRouteVideoRewarded += "{3} -> ";
                    UserSession.getUser().setRewardedCount(1);
                    String netWorkName = ad.getNetworkName().toLowerCase();
                    if(netWorkName.contains("facebook")){
                        advertiser = context.getString(R.string.fb_rew_str);
                    }else if(netWorkName.contains("adcolony")){
                        advertiser = context.getString(R.string.ac_rew_str);
                    }else if(netWorkName.contains("unity")){
                        advertiser = context.getString(R.string.unity_rew_str);
                    }else if(netWorkName.contains("inmobi")){
                        advertiser = context.getString(R.string.inmobi_str);
                    }else if(netWorkName.contains("mintegral")){
                        advertiser = context.getString(R.string.mintegral_rew_str);
                    }else if(netWorkName.contains("tapjoy")){
                        advertiser = context.getString(R.string.tapjoy_rew_str);
                    }else{
                        advertiser = context.getString(R.string.max_str);
                    }
                    ModifyUserIfWIn();
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    MaxRouteVideoRewarded += "{4} -> ";
                    // Reset retry attempt
                    retryAttempt = 0;
                }

                // Logs the error, traces {5} and reloads after the backoff delay computed from
                // retryAttempt.
                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    Log.e("EDERCMF", "onAdDisplayFailed2:  " + error.getMessage());
                    MaxRouteVideoRewarded += "{5} -> ";
                    retryAttempt++;
                    // 2 to the power min(6, retryAttempt) seconds: 1 failure gives 2000 ms, 4 give
                    // 16000 ms, and 6 or more are capped at 64000 ms.
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            maxRewardedAd.loadAd();
                        }
                    }, delayMillis);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    MaxRouteVideoRewarded += "{6} -> ";
                }

                // Reloads right after the ad closes so the next spin can find one ready. The
                // credit comes from onUserRewarded, not from this callback.
                @Override
                public void onAdHidden(MaxAd ad) {
                    MaxRouteVideoRewarded += "{7} -> ";
                    maxRewardedAd.loadAd();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    MaxRouteVideoRewarded += "{8} -> ";
                }

                // Reloads and hides the overlay, crediting nothing. The pause watch can then retry
                // the chain through ShowVideoOrAds.
                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    MaxRouteVideoRewarded += "{9} -> ";
                    maxRewardedAd.loadAd();
                    rlLoadingMain.setVisibility(View.GONE);
                }
            };
            maxRewardedAd.setListener(MadListener);

            // The MAX interstitial and its listener are set up inside a try block, so a failure
            // here leaves maxInterstitialAd unloaded or null. isVideoAdsLoaded and the show path
            // check for null before using it.
            try {
                maxInterstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", MainActivity.activity);

                MadListenerAd = new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        MaxRouteVideoRewarded += "AI {4} -> ";
                        // Reset retry attempt
                        retryAttempt2 = 0;
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        Log.e("EDERCMF", "onAdDisplayFailed:  " + error.getMessage());
                        retryAttempt2++;
                        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt2)));

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadMAXIntersticial();
                            }
                        }, delayMillis);
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        MaxRouteVideoRewarded += "AI {1} -> ";
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                        MaxRouteVideoRewarded += "AI {8} -> ";
                    }

                    // Interstitials credit on close, not on display. The count is set, a label is
                    // chosen from the non-rewarded strings (mintegral reuses mintegral_rew_str),
                    // the submission is tried, and a new ad is loaded.
                    @Override
                    public void onAdHidden(MaxAd ad) {
                        UserSession.getUser().setInterstitialCount(1);
                        String netWorkName = ad.getNetworkName().toLowerCase();
                        if(netWorkName.contains("facebook")){
                            advertiser = context.getString(R.string.fb_str);
                        }else if(netWorkName.contains("adcolony")){
                            advertiser = context.getString(R.string.ac_str);
                        }else if(netWorkName.contains("unity")){
                            advertiser = context.getString(R.string.unity_str);
                        }else if(netWorkName.contains("mintegral")){
                            advertiser = context.getString(R.string.mintegral_rew_str);
                        }else if(netWorkName.contains("tapjoy")){
                            advertiser = context.getString(R.string.tapjoy_str);
                        }else{
                            advertiser = context.getString(R.string.max_str);
                        }
                        ModifyUserIfWIn();
                        //We must load interstitial
                        loadMAXIntersticial();
                    }

                    // Reloads and hides the overlay without crediting anything.
                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        Log.e("EDERCMF", "onAdDisplayFailed: " + ad.getNetworkName() + " " + error.getMessage());
                        loadMAXIntersticial();
                        rlLoadingMain.setVisibility(View.GONE);
                    }
                };
                maxInterstitialAd.setListener(MadListenerAd);

                loadMAXIntersticial();
            } catch (Exception x) {}


            // Adds a MAX banner to rlBanner, matching the parent's width with the banner_height
            // dimension and a transparent background. Any failure is swallowed and the screen then
            // has no banner.
            try{
                adView = new MaxAdView( "YOUR_MAX_BANNER_AD_UNIT_ID", this);
                int bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
                adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight));
                adView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                ViewGroup bannerContainer = findViewById(R.id.rlBanner);
                bannerContainer.addView(adView);
                adView.loadAd();
            }catch (Exception e){

            }
        }

        // The first last-winners fetch runs after 1 ms. itsFirtsTime makes the first onResume skip
        // its own 40-second post, so this chain is not removed and rescheduled straight away.
        tvLastWChange = (TextView) findViewById(R.id.imageView9);
        handlerLastW.removeCallbacks(runnableLastW);
        handlerLastW.postDelayed(runnableLastW, 1);
        itsFirtsTime = true;


        AppUtils.prepareActivity(this);

        // InMobi starts only when inMobiAccountId is not "false", with the consent object built
        // here. Both interstitials are created only when initialization reports no error.
        if(!UserSession.inMobiAccountId.equals("false")){
            JSONObject consentObject = new JSONObject();
            try {
                consentObject.put("gdpr_consent_available", true);
                consentObject.put("gdpr", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            InMobiSdk.init(this, UserSession.inMobiAccountId,consentObject, new SdkInitializationListener(){
                @Override
                public void onInitializationComplete(@Nullable Error error) {
                    if(error == null) {
                        InterstitialAdEventListener mInterstitialAdEventListener = new InterstitialAdEventListener() {

                            // Credits a rewarded view and clears mCanShowAd, so LoadAllVideoAds
                            // and onResume will request a new ad.
                            @Override
                            public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> rewards) {
                                super.onRewardsUnlocked(inMobiInterstitial, rewards);
                                mCanShowAd =false;
                                UserSession.getUser().setRewardedCount(1);
                                advertiser = context.getString(R.string.inmobi_str);
                                MaxRouteVideoRewarded += "INM {3} -> ";
                                ModifyUserIfWIn();
                            }

                            @Override
                            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                                super.onAdLoadSucceeded(inMobiInterstitial, adMetaInfo);
                                mCanShowAd=true;
                            }
                        };
                        // Create a reference to the interstitial ad instance
                        try {
                            // A non-numeric placement id throws here and leaves
                            // InMobiinterstitialAd null. mCanShowAd then stays false, so the show
                            // path never reaches it.
                            long placementId_interstitial = Long.parseLong(UserSession.inMobiPlacementId);
                            InMobiinterstitialAd = new InMobiInterstitial(MainActivity.this, placementId_interstitial, mInterstitialAdEventListener);
                            InMobiinterstitialAd.load();
                        } catch (Exception x) {
                        }

                        InterstitialAdEventListener mInterstitialAdEventListener2 = new InterstitialAdEventListener() {

                            // The second ad credits an interstitial only when it is dismissed. It
                            // then clears its flag, so a reload is requested.
                            @Override
                            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                                super.onAdDismissed(inMobiInterstitial);
                                mCanShowAd2 =false;
                                UserSession.getUser().setInterstitialCount(1);
                                advertiser = context.getString(R.string.inmobi_str);
                                MaxRouteVideoRewarded += "INMI {3} -> ";
                                ModifyUserIfWIn();
                            }

                            @Override
                            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                                super.onAdLoadSucceeded(inMobiInterstitial, adMetaInfo);
                                mCanShowAd2=true;
                            }
                        };
                        // Create a reference to the interstitial ad instance
                        try {
                            long placementId_interstitial = 1683789587580L;
                            InMobiinterstitialAd2 = new InMobiInterstitial(MainActivity.this, placementId_interstitial, mInterstitialAdEventListener2);
                            InMobiinterstitialAd2.load();
                        } catch (Exception x) {
                        }
                    }
                }
            });
        }

        // Open the referal screen when the launching intent asks for it
        boolean goToReferal = false;
        // A missing extra reads as false, so the referral screen opens only when the launching
        // intent set GoToReferal to true.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                goToReferal = extras.getBoolean("GoToReferal");
            }
        } catch (Exception x) {}

        if(goToReferal){
            Intent intent = new Intent(MainActivity.this, ReferalActivity.class);
            intent.putExtra("SHOWINPUTREFERAL",true);
            startActivity(intent);
        }
        try {
            // Pieces are separated by '#' and empty pieces are skipped. "A##B", for example, shows
            // "A" and then "B"; trailing empty pieces are dropped by split itself.
            String[] counterJoinStrings = UserSession.startupMessages.split("#");
            if (counterJoinStrings != null && counterJoinStrings.length > 0) {
                for (int i = 0; i < counterJoinStrings.length; i++) {
                    try {
                        if (counterJoinStrings[i] != null && !counterJoinStrings[i].equals("")) {
                            AppUtils.showMessage(context,counterJoinStrings[i]);
                        }
                    } catch (Exception x) {
                    }
                }
            }
        } catch (Exception x) {
        }

        try {
            // Each piece has the form text-time, and only the first two '-' parts are used.
            // "Hi-30" shows "Hi" with time "30", while a piece without '-' throws and is skipped
            // on its own.
            String[] counterJoinStrings = UserSession.scheduledMessages.split("#");
            if (counterJoinStrings != null && counterJoinStrings.length > 0) {
                for (int i = 0; i < counterJoinStrings.length; i++) {
                    try {
                        if (counterJoinStrings[i] != null && !counterJoinStrings[i].equals("")) {
                            String SplitText = counterJoinStrings[i].split("-")[0];
                            String SplitTime = counterJoinStrings[i].split("-")[1];
                            AppUtils.showTimedMessage(MainActivity.activity, context,SplitText, SplitTime);
                        }
                    } catch (Exception x) {
                    }
                }
            }
        } catch (Exception x) {
        }

        bMain2 = (Button) findViewById(R.id.button04);
        bReferal = (Button) findViewById(R.id.button10);
        bMain2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                startActivity(intent);
            }
        });
        // With no referrer known (id 0), ReferalLoadTask fetches one first and the overlay stays
        // up until it finishes. Otherwise the referral screen opens at once.
        bReferal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rlLoadingMain.setVisibility(View.VISIBLE);
                if (UserSession.getUser().getReferalUserId() == 0) {
                    new ReferalLoadTask().execute();
                } else {
                    Intent intent = new Intent(MainActivity.this, ReferalActivity.class);
                    startActivity(intent);
                    rlLoadingMain.setVisibility(View.GONE);
                }
            }
        });

        bPromotionalCode = (Button) findViewById(R.id.button08);
        bPromotionalCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PromotionalCodeActivity.class);
                startActivity(intent);
            }
        });

        // rlLoadingMain is assigned only here, so the runnables, tasks and listeners that touch it
        // depend on running after onCreate has passed this point.
        rlLoadingMain = (RelativeLayout) findViewById(R.id.r);

        tvPoints = (TextView) findViewById(R.id.tvPoints);
        tvPoints.setText("" + UserSession.getUser().getPoints());
        tvPoints2 = (TextView) findViewById(R.id.tvPoints2);
        // Shows getReferalVar1() minus the integer parsed from the jobfy string resource.
        tvPoints2.setText("" + (UserSession.getUser().getReferalVar1() - Integer.parseInt(context.getString(R.string.jobfy))));

        gridCell11 = (ImageView) findViewById(R.id.gridCell11);
        gridCell12 = (ImageView) findViewById(R.id.gridCell12);
        gridCell13 = (ImageView) findViewById(R.id.gridCell13);
        gridCell14 = (ImageView) findViewById(R.id.gridCell14);

        gridCell21 = (ImageView) findViewById(R.id.gridCell21);
        gridCell22 = (ImageView) findViewById(R.id.gridCell22);
        gridCell23 = (ImageView) findViewById(R.id.gridCell23);
        gridCell24 = (ImageView) findViewById(R.id.gridCell24);

        gridCell31 = (ImageView) findViewById(R.id.gridCell31);
        gridCell32 = (ImageView) findViewById(R.id.gridCell32);
        gridCell33 = (ImageView) findViewById(R.id.gridCell33);
        gridCell34 = (ImageView) findViewById(R.id.gridCell34);

        gridCell41 = (ImageView) findViewById(R.id.gridCell41);
        gridCell42 = (ImageView) findViewById(R.id.gridCell42);
        gridCell43 = (ImageView) findViewById(R.id.gridCell43);
        gridCell44 = (ImageView) findViewById(R.id.gridCell44);

        gridCell51 = (ImageView) findViewById(R.id.gridCell51);
        gridCell52 = (ImageView) findViewById(R.id.gridCell52);
        gridCell53 = (ImageView) findViewById(R.id.gridCell53);
        gridCell54 = (ImageView) findViewById(R.id.gridCell54);


        bGo = (Button) findViewById(R.id.button);
        // A tap refreshes the side UI (game center button, points count-up, survey buttons), then
        // starts a spin only when all the checks below pass.
        bGo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if(UserSession.gameCenterVisible.equals("true2")){
                        if(InMobiGameCenter.isAvailable()){
                            bGameCenterMain.setVisibility(View.VISIBLE);
                        }
                    }
                }catch(Exception e){}
                // Restarting the count-up here catches the label up with any change to the balance
                // since it last ran.
                try {
                    handlerUpdatePoints.removeCallbacks(runnableUpdatePoints);
                    handlerUpdatePoints.postDelayed(runnableUpdatePoints, 1);
                } catch (Exception x) {
                }
                if (!Pollfish.isPollfishPresent()) {
                    Pollfish.initWith(MainActivity.activity, paramsBuilderV);
                }
                if (Pollfish.isPollfishPresent() && bPollFish.getVisibility() == View.GONE && (ToWinPOLL - 30) > 0) {
                    bPollFish.setText("" + (ToWinPOLL - 30));
                    bPollFish.setVisibility(View.VISIBLE);
                    bPollfish3.setVisibility(View.VISIBLE);
                }
                // Continue becomes true only when no submission is running, the network is up, no
                // VPN is active and at least one network has an ad ready. When no ad is ready,
                // isVideoAdsLoaded also starts loading before it returns false.
                boolean Continue = false;
                if(!executingWin){
                    if (!AppUtils.isConnected(context)) {
                        ventanaConexion(1);
                    } else if (AppUtils.isVpnActive(context)) {
                        ventanaVPN();
                    } else {
                        if(!isVideoAdsLoaded()){
                            AppUtils.showMessage(context, "At this moment you do not have energy, pls try in a moment");
                        }else{
                            Continue = true;
                        }
                    }
                }
                if (Continue) {
                    // isRunning is still true during a spin, so extra taps while the highlight
                    // moves do nothing.
                    if (isRunning == false) {

                        // When spinMessage is not "false", the spin waits for OK in a dialog that
                        // cannot be cancelled; NO drops this spin.
                        if(!UserSession.spinMessage.equals("false")){
                                AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle("")
                                    .setMessage(UserSession.spinMessage)
                                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Resets the step delay and runs the first step after
                                            // 1 ms, then stops after 4000 + nextInt(2000), which
                                            // is 4000 to 5999 ms. With delays starting at 51 ms
                                            // and growing 1 ms each step, 53 to 71 steps run
                                            // before the stop.
                                            v1 = vPrimary;
                                            isRunning = true;
                                            handlerChangeColor.removeCallbacks(runnable);
                                            handlerChangeColor.postDelayed(runnable, 1);
                                            Random rand = new Random();
                                            int Stop = 4000 + rand.nextInt(2000);
                                            handlerStop.removeCallbacks(runnableStop);
                                            handlerStop.postDelayed(runnableStop, Stop);
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }else{
                            // Same start as the OK button, used when spinMessage is "false".
                            v1 = vPrimary;
                            isRunning = true;
                            handlerChangeColor.removeCallbacks(runnable);
                            handlerChangeColor.postDelayed(runnable, 1);
                            Random rand = new Random();
                            int Stop = 4000 + rand.nextInt(2000);
                            handlerStop.removeCallbacks(runnableStop);
                            handlerStop.postDelayed(runnableStop, Stop);
                        }

                    }
                }
            }
        });

        // AdColony is configured with the user's email as its user id. Two zones are requested,
        // each through its own listener, and the global reward listener credits rewarded views.
        if (!UserSession.adColonyAppId.equals("false")) {
            AdColony.configure(this, new AdColonyAppOptions().setUserID(UserSession.getUser().getEmail()).setKeepScreenOn(true), UserSession.adColonyAppId);
            ad_options = new AdColonyAdOptions()
                    .enableConfirmationDialog(false)
                    .enableResultsDialog(false);

            listener = new AdColonyInterstitialListener() {
                @Override
                public void onRequestFilled(AdColonyInterstitial ad) {
                    adcolonyAD = ad;
                }

                @Override
                public void onOpened(AdColonyInterstitial ad) {
                }

                // An expiring ad is replaced right away by a new request to the same listener, so
                // a fresh ad is usually ready.
                @Override
                public void onExpiring(AdColonyInterstitial ad) {
                    try {
                        AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
                    } catch (Exception x) {
                    }
                }

                @Override
                public void onClosed(AdColonyInterstitial ad) {
                    try {
                        AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
                    } catch (Exception x) {
                    }
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                }

            };
            try {
                AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
            } catch (Exception x) {
            }
            listener2 = new AdColonyInterstitialListener() {
                @Override
                public void onRequestFilled(AdColonyInterstitial ad) {
                    adcolonyAD2 = ad;
                }

                @Override
                public void onOpened(AdColonyInterstitial ad) {
                }

                @Override
                public void onExpiring(AdColonyInterstitial ad) {
                    try {
                        AdColony.requestInterstitial(ZONE_ID2, listener2, ad_options);
                    } catch (Exception x) {
                    }
                }

                // Closing a zone-two ad first requests the next one, then credits an interstitial
                // under ac_str and tries the submission. The zone-one listener credits nothing on
                // close; its views are credited through the reward listener.
                @Override
                public void onClosed(AdColonyInterstitial ad) {
                    try {
                        AdColony.requestInterstitial(ZONE_ID2, listener2, ad_options);
                        UserSession.getUser().setInterstitialCount(1);
                        advertiser = context.getString(R.string.ac_str);
                        MaxRouteVideoRewarded += "AD {3} -> ";
                        ModifyUserIfWIn();
                    } catch (Exception x) {
                    }
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                }

            };
            try {
                AdColony.requestInterstitial(ZONE_ID2, listener2, ad_options);
            } catch (Exception x) {
            }

            // Any AdColony reward credits a rewarded view under ac_rew_str and tries the
            // submission.
            AdColony.setRewardListener(new AdColonyRewardListener() {
                @Override
                public void onReward(final AdColonyReward reward) {
                    UserSession.getUser().setRewardedCount(1);
                    advertiser = context.getString(R.string.ac_rew_str);
                    MaxRouteVideoRewarded += "ADI {3} -> ";
                    ModifyUserIfWIn();
                }
            });
        }

        // Tapjoy connects with logging off, user consent "0" and the numeric user id. The
        // placement is created only after the connection succeeds.
        if(!UserSession.tapjoyMode.equals("false")){
            Tapjoy.getPrivacyPolicy().setUserConsent("0");
            Tapjoy.setDebugEnabled(false);
            Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
            connectFlags.put("TJC_OPTION_USER_ID", ""+UserSession.getUser().getUserId());
            Tapjoy.connect(context, "YOUR_TAPJOY_SDK_KEY", connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    TJPlacementListener TJRewardedListener =  new TJPlacementListener() {
                        @Override
                        public void onRequestSuccess(TJPlacement placement) {
                        }

                        @Override
                        public void onRequestFailure(TJPlacement placement, TJError error) {
                        }

                        @Override
                        public void onContentReady(TJPlacement placement) {
                        }

                        @Override
                        public void onContentShow(TJPlacement placement) {
                        }

                        @Override
                        public void onContentDismiss(TJPlacement placement) {
                            UserSession.getUser().setRewardedCount(1);
                            advertiser = context.getString(R.string.tapjoy_rew_str);
                            MaxRouteVideoRewarded += "TJ {3} -> ";
                            ModifyUserIfWIn();
                        }

                        @Override
                        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
                        }

                        @Override
                        public void onClick(TJPlacement placement) {
                        }

                        @Override
                        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
                        }
                    };
                    // The "Rewarded3" placement credits a rewarded view when its content is
                    // dismissed; all other placement events are ignored.
                    TapJoyREwarded = Tapjoy.getPlacement("Rewarded3", TJRewardedListener);

                    TapJoyREwarded.requestContent();
                }

                @Override
                public void onConnectFailure() {
                }
            });
        }

        // Runs last because it passes listener, listener2 and ad_options to AdColony, and those
        // are only built above.
        LoadAllVideoAds();
    }

    /**
     * True only between onCreate and the first onResume, so that resume does not replace the 1 ms
     * last-winners fetch with a 40-second one.
     */
    boolean itsFirtsTime = false;

    /**
     * super.onBackPressed() is never called, so Back does not leave this screen. It only hides the
     * overlay when no submission is running.
     */
    @Override
    public void onBackPressed() {
        try {
            if (rlLoadingMain.getVisibility() == View.VISIBLE) {
                if(!executingWin){
                    rlLoadingMain.setVisibility(View.GONE);
                }
            }
        } catch (Exception x) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Set before super.onPause(), so the pause watch sees the pause on its next check. The
        // last-winners refresh stops while the screen is away.
        ISPAUSE = true;
        super.onPause();
        try {
            handlerLastW.removeCallbacks(runnableLastW);
        } catch (Exception x) {
        }
    }

    @Override
    public void onResume() {
        ISPAUSE = false;
        super.onResume();
        try {
            handlerUpdatePoints.removeCallbacks(runnableUpdatePoints);
            handlerUpdatePoints.postDelayed(runnableUpdatePoints, 1);
        } catch (Exception x) {
        }
        // Re-initializes Pollfish when no survey is present and reshows the survey buttons with
        // the current reward, following the same rule as a spin tap.
        if (!Pollfish.isPollfishPresent()) {
            Pollfish.initWith(MainActivity.activity, paramsBuilderV);
        }
        if (Pollfish.isPollfishPresent() && bPollFish.getVisibility() == View.GONE && (ToWinPOLL - 30) > 0) {
            bPollFish.setText("" + (ToWinPOLL - 30));
            bPollFish.setVisibility(View.VISIBLE);
            bPollfish3.setVisibility(View.VISIBLE);
        }

        // Every resume after the first restarts the last-winners refresh 40 s later.
        try {
            if (itsFirtsTime == false) {
                handlerLastW.removeCallbacks(runnableLastW);
                handlerLastW.postDelayed(runnableLastW, 40000);
            } else {
                itsFirtsTime = false;
            }
        } catch (Exception x) {
        }

        try {
            // A null user, user id 0, an empty email or an email that differs from the saved one
            // sends the user to LogoActivity with the task cleared. A null user throws into the
            // catch instead, and no redirect happens.
            if (UserSession.getUser() == null || UserSession.getUser().getUserId() == 0 || UserSession.getUser().getEmail().equals("") || !UserSession.getSavedEmail().equals(UserSession.getUser().getEmail())) {
                Intent intent = new Intent(MainActivity.this, LogoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(intent);
            }
        } catch (Exception x) {
        }

        //INMOBI
        try{
            if(!UserSession.inMobiAccountId.equals("false")){
                if(!mCanShowAd){
                    if(InMobiinterstitialAd != null){
                        if(!InMobiinterstitialAd.isReady()){
                            InMobiinterstitialAd.load();
                        }
                    }
                }
            }
        }catch (Exception e){}

        //INMOBI
        try{
            if(!UserSession.inMobiAccountId.equals("false")){
                if(!mCanShowAd2){
                    if(InMobiinterstitialAd2 != null){
                        if(!InMobiinterstitialAd2.isReady()){
                            InMobiinterstitialAd2.load();
                        }
                    }
                }
            }
        }catch (Exception e){}
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns true at the first source with a ready ad. When none is ready, it starts
     * LoadAllVideoAds before returning false, so the next tap may succeed.
     */
    public boolean isVideoAdsLoaded() {
        if (UserSession.maxRewardedMode.equals("true")) {
            if(maxRewardedAd != null){
                if (maxRewardedAd.isReady()) {
                    return true;
                }
            }
        }

        // The interstitial is checked whenever maxInterstitialMode is not "false", while the
        // rewarded ad needs maxRewardedMode to equal "true".
        if (!UserSession.maxInterstitialMode.equals("false")) {
            if(maxInterstitialAd != null){
                if (maxInterstitialAd.isReady()) {
                    return true;
                }
            }
        }

        try{
            //INMOBI
            if(!UserSession.inMobiAccountId.equals("false")){
                if(mCanShowAd){
                    if (InMobiinterstitialAd.isReady()) {
                        return true;
                    }
                }
            }
        }catch(Exception e){}

        try{
            //INMOBI
            if(!UserSession.inMobiAccountId.equals("false")){
                if(mCanShowAd2){
                    if (InMobiinterstitialAd2.isReady()) {
                        return true;
                    }
                }
            }
        }catch(Exception e){}

        try{
            //ADCOLONY
            if(adcolonyAD != null){
                boolean IsLoaded1 = false;
                if(!adcolonyAD.isExpired()){
                    IsLoaded1 = true;
                }
                if(IsLoaded1){
                    return true;
                }
            }
        }catch(Exception x){}

        try{
            //ADCOLONY2
            if(adcolonyAD2 != null){
                boolean IsLoaded1 = false;
                if(!adcolonyAD2.isExpired()){
                    IsLoaded1 = true;
                }
                if(IsLoaded1){
                    return true;
                }
            }
        }catch(Exception x){}

        //TAPJOY
        try{
            if(!UserSession.tapjoyMode.equals("false")){
                if(TapJoyREwarded.isContentAvailable()){
                    return true;
                }
            }
        }catch(Exception e){}

        try{
            if (UserSession.mediationModes.contains("reward")) {
                if (manager.isRewardedAdReady()) {
                    return true;
                }
            }
        }catch (Exception x){}

        try{
            if (UserSession.mediationModes.contains("inter")) {
                if (manager.isInterstitialReady()) {
                    return true;
                }
            }
        }catch (Exception x){}

        // Reached only when every source is empty, so new loads start only when nothing is
        // available.
        LoadAllVideoAds();
        return false;
    }

    /**
     * Shows the first ready ad in priority order and returns whether one was shown. A toast
     * reminds the user to watch the whole video before any show is tried.
     */
    public boolean showVideoAds(){
        Toast.makeText(context, "Remember. You must watch the full video to get the reward", Toast.LENGTH_LONG).show();
        // "true" tries the MAX interstitial before the MAX rewarded ad; any other value tries
        // rewarded first. Either way the rest of the order is CAS rewarded, CAS interstitial,
        // InMobi 1, InMobi 2, AdColony 1, AdColony 2, then Tapjoy.
        if(UserSession.maxInterstitialFirst.equals("true")){
            // Interstitial first
            boolean Executed = ShowApplovinInterstitialOrderOrNot();
            if(Executed){
                return true;
            }else{
                if (UserSession.maxRewardedMode.equals("true")) {
                    if(maxRewardedAd != null){
                        if (maxRewardedAd.isReady()) {
                            maxRewardedAd.showAd("MAXREWARD");
                            return true;
                        }
                    }
                }
            }
        }else{
            // Rewarded first
            if (UserSession.maxRewardedMode.equals("true")) {
                if(maxRewardedAd != null){
                    if (maxRewardedAd.isReady()) {
                        maxRewardedAd.showAd("MAXREWARD");
                        return true;
                    }
                }
            }

            boolean Executed = ShowApplovinInterstitialOrderOrNot();
            if(Executed){
                return true;
            }
        }

        // Exceptions from the CAS manager, including a null manager, are swallowed, so the chain
        // moves on to InMobi.
        try {
            if (UserSession.mediationModes.contains("reward")) {
                if (manager.isRewardedAdReady()) {
                    manager.showRewardedAd(MainActivity.activity, callbackRewarded);
                    return true;
                }
            }
        } catch (Exception x) {
        }

        try {
            if (UserSession.mediationModes.contains("inter")) {
                if (manager.isInterstitialReady()) {
                    manager.showInterstitial(MainActivity.activity, callback);
                    return true;
                }
            }
        } catch (Exception x) {
        }

        //INMOBI
        if(!UserSession.inMobiAccountId.equals("false")){
            // The flag only turns true in this ad's own load callback, so the ad object exists
            // here. Clearing the flag before show keeps a second call from showing the same ad.
            if(mCanShowAd){
                if (InMobiinterstitialAd.isReady()) {
                    mCanShowAd = false;
                    InMobiinterstitialAd.show();
                    return true;
                }
            }
        }

        //INMOBI
        if(!UserSession.inMobiAccountId.equals("false")){
            if(mCanShowAd2){
                if (InMobiinterstitialAd2.isReady()) {
                    mCanShowAd2 = false;
                    InMobiinterstitialAd2.show();
                    return true;
                }
            }
        }

        //ADCOLONY
        if(adcolonyAD != null){
            boolean IsLoaded1 = false;
            if(!adcolonyAD.isExpired()){
                IsLoaded1 = true;
            }
            if(IsLoaded1){
                adcolonyAD.show();
                return true;
            }
        }

        //ADCOLONY2
        if(adcolonyAD2 != null){
            boolean IsLoaded1 = false;
            if(!adcolonyAD2.isExpired()){
                IsLoaded1 = true;
            }
            if(IsLoaded1){
                adcolonyAD2.show();
                return true;
            }
        }

        //TAPJOY
        try{
            if(!UserSession.tapjoyMode.equals("false")){
                if(TapJoyREwarded.isContentReady()){
                    TapJoyREwarded.showContent();
                    return true;
                }
            }
        }catch(Exception e){}

        return false;
    }

    private MaxAdView adView;


    /**
     * Shows the MAX interstitial when it is ready and the mode is not "false", and moves
     * NumberShow through 1, 2, 3. Both blocks show the same ad, so readiness alone decides the
     * result and the counter only changes which block returns.
     */
    public boolean ShowApplovinInterstitialOrderOrNot(){
        if(NumberShow > 3){
            NumberShow = 1;
        }
        // When NumberShow is 1 the first block tries the ad; for 2 or 3 the second block does the
        // same.
        if(NumberShow == 1 && !UserSession.maxInterstitialMode.equals("false")){
            if(maxInterstitialAd != null){
                if (maxInterstitialAd.isReady()) {
                    maxInterstitialAd.showAd("MAXINTERGAME");
                    NumberShow += 1;
                    return true;
                }
            }
        }
        if(!UserSession.maxInterstitialMode.equals("false")){
            if(maxInterstitialAd != null){
                if (maxInterstitialAd.isReady()) {
                    maxInterstitialAd.showAd("MAXINTERGAME");
                    NumberShow += 1;
                    return true;
                }
            }
        }
        // NumberShow also advances when nothing was shown, so the counter moves on every call.
        NumberShow += 1;
        return false;
    }

    /**
     * Static counter shared by every instance. It climbs by 1 per call and wraps back to 1 once it
     * passes 3; 4, for example, becomes 1 on the next call.
     */
    public static int NumberShow = 1;

    /**
     * Shows an ad through showVideoAds. When one was shown and callbackMode contains "true", it
     * also writes a fresh callback id to Firebase under users/<userId>/<callbackNode>/LastId.
     */
    public boolean ShowVideoOrAds(){
        boolean adsShowed = showVideoAds();
        if(adsShowed){
            if(UserSession.callbackMode.contains("true")){
                try{
                    // A new id is made for every shown ad. WinSubmitTask and RouteResetTask later
                    // send this same value, so the database entry and those requests carry
                    // matching ids.
                    GenerateLastGenerateIdCallBack();

                    mDatabase = FirebaseDatabase
                            .getInstance()
                            .getReference();
                    Map<String, Object> postValues = new HashMap<>();
                    postValues.put("LastId", LastGenerateIdCallBack);
                    // Modes are matched with contains, so several can be combined in one string.
                    // "normal" writes without waiting for the result. "listener" adds a failure
                    // handler that reports through ErrorReportTask only when "storeError" is also
                    // present.
                    if(UserSession.callbackMode.contains("normal")){
                        mDatabase.child("users").child("" + UserSession.getUser().getUserId()).child(UserSession.callbackNode).updateChildren(postValues);
                    }else if(UserSession.callbackMode.contains("listener")) {
                        mDatabase.child("users").child("" + UserSession.getUser().getUserId()).child(UserSession.callbackNode).updateChildren(postValues).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {}
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                if(UserSession.callbackMode.contains("storeError")){
                                    ErrorDbString = "ERR 3267: Firebase Database: " + e.getMessage();
                                    new ErrorReportTask().execute();
                                }
                            }
                        });
                    }
                }catch(Exception e){
                    // A thrown exception is reported only when reportErrors is "true" and the mode
                    // contains "storeError". A failed write never changes the return value,
                    // because the ad was already shown.
                    if(UserSession.reportErrors.equals("true")){
                        if(UserSession.callbackMode.contains("storeError")){
                            ErrorDbString = "ERR 3265: Firebase Database: " + e.getMessage();
                            new ErrorReportTask().execute();
                        }
                    }
                }
            }
            return true;
        }else{
            return false;
        }
    }

    /**
     * Hides the overlay and shows a VPN dialog that cannot be cancelled. Exit finishes the
     * activity; retry checks again and reopens the matching dialog while a problem remains.
     */
    public void ventanaVPN() {
        rlLoadingMain.setVisibility(View.GONE);
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("VPN")
                .setMessage(texts.DialogStrings.vpnMessage)
                .setNegativeButton(texts.DialogStrings.retryButton, new DialogInterface.OnClickListener() {
                    // When the network is up and no VPN is active, the dialog simply closes and
                    // the user has to tap spin again.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!AppUtils.isConnected(context)) {
                            ventanaConexion(3);
                        } else if (AppUtils.isVpnActive(context)) {
                            ventanaVPN();
                        }
                    }
                })
                .setPositiveButton(texts.DialogStrings.exitButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * z appears in brackets in the message and shows which path opened the dialog: 1 from a spin
     * or the spin button, 2 from this dialog's retry, and 3 from the VPN dialog's retry.
     */
    public void ventanaConexion(int z) {
        rlLoadingMain.setVisibility(View.GONE);
        try {
            // Cancels any dialog that is still showing before the new one is built, so repeated
            // retries leave only one on screen.
            if (alertaInternet != null && alertaInternet.isShowing()) {
                alertaInternet.cancel();
            }
        } catch (Exception x) {
        }
        alertaInternet = new AlertDialog.Builder(MainActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(texts.DialogStrings.connectionTitle)
                .setMessage(texts.DialogStrings.connectionMessage + " (" + z + ")")
                .setNegativeButton(texts.DialogStrings.retryButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!AppUtils.isConnected(context)) {
                            ventanaConexion(2);
                        } else if (AppUtils.isVpnActive(context)) {
                            ventanaVPN();
                        }
                    }
                })
                .setPositiveButton(texts.DialogStrings.exitButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Sets every cell to the h1g image, so ChangeColor can light exactly one cell per step.
     */
    public void allInDefaul() {
        gridCell11.setImageResource(R.drawable.h1g);
        gridCell12.setImageResource(R.drawable.h1g);
        gridCell13.setImageResource(R.drawable.h1g);
        gridCell14.setImageResource(R.drawable.h1g);
        gridCell21.setImageResource(R.drawable.h1g);
        gridCell22.setImageResource(R.drawable.h1g);
        gridCell23.setImageResource(R.drawable.h1g);
        gridCell24.setImageResource(R.drawable.h1g);
        gridCell31.setImageResource(R.drawable.h1g);
        gridCell32.setImageResource(R.drawable.h1g);
        gridCell33.setImageResource(R.drawable.h1g);
        gridCell34.setImageResource(R.drawable.h1g);
        gridCell41.setImageResource(R.drawable.h1g);
        gridCell42.setImageResource(R.drawable.h1g);
        gridCell43.setImageResource(R.drawable.h1g);
        gridCell44.setImageResource(R.drawable.h1g);
        gridCell51.setImageResource(R.drawable.h1g);
        gridCell52.setImageResource(R.drawable.h1g);
        gridCell53.setImageResource(R.drawable.h1g);
        gridCell54.setImageResource(R.drawable.h1g);
    }

    /**
     * Lights the cell for selectImg, sets win, win1 and win2 to their bases plus that cell's
     * offset, then schedules the next step v1 ms later. While isRunning is false it only clears
     * the grid.
     */
    public void ChangeColor() {
        allInDefaul();
        if (isRunning) {

            // Wraps 21 back to 1, keeping selectImg within the twenty cells.
            if (selectImg >= 21) {
                selectImg = 1;
            }
            
            // Cells go row by row, four per row. selectImg 10, for example, lights gridCell32 with
            // offset 200; 13 lights gridCell41 with offset 1; 20 lights gridCell54 with offset 50.
            switch (selectImg) {
                case 1:
                    gridCell11.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 80;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (80);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (80);
                    break;
                case 2:
                    gridCell12.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 5;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (5);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (5);
                    break;
                case 3:
                    gridCell13.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 50;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (50);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (50);
                    break;
                case 4:
                    gridCell14.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 30;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (30);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (30);
                    break;

                case 5:
                    gridCell21.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 44;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (44);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (44);
                    break;
                case 6:
                    gridCell22.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 88;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (88);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (88);
                    break;
                case 7:
                    gridCell23.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 60;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (60);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (60);
                    break;
                case 8:
                    gridCell24.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 110;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (110);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (110);
                    break;

                case 9:
                    gridCell31.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 10;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (10);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (10);
                    break;
                case 10:
                    gridCell32.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 200;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (200);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (200);
                    break;
                case 11:
                    gridCell33.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 40;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (40);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (40);
                    break;
                case 12:
                    gridCell34.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 15;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (15);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (15);
                    break;

                case 13:
                    gridCell41.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 1;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (1);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (1);
                    break;
                case 14:
                    gridCell42.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 5;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (5);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (5);
                    break;
                case 15:
                    gridCell43.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 70;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (70);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (70);
                    break;
                case 16:
                    gridCell44.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 20;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (20);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (20);
                    break;
                case 17:
                    gridCell51.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 8;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (8);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (8);
                    break;
                case 18:
                    gridCell52.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 22;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (22);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (22);
                    break;
                case 19:
                    gridCell53.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 34;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (34);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (34);
                    break;
                case 20:
                    gridCell54.setImageResource(R.drawable.h1a);
                    win = Integer.parseInt(context.getString(R.string.win)) + 50;
                    win1 = Integer.parseInt(context.getString(R.string.win1)) + (50);
                    win2 = Integer.parseInt(context.getString(R.string.win2)) + (50);
                    break;
            }
            
            // Moves to the next cell and adds 1 ms to the delay. The delay goes 51, 52, 53 ms and
            // so on, which makes the highlight slow down.
            selectImg += 1;
            v1 += 1;
            handlerChangeColor.removeCallbacks(runnable);
            handlerChangeColor.postDelayed(runnable, v1);
        }
    }

    /**
     * Loads the MAX interstitial. The first call in the process runs a DTB interstitial request
     * and attaches its response or error to the MAX ad as a local extra before loading; every
     * later call loads directly. maxInterstitialAd must already exist.
     */
    public void loadMAXIntersticial() {
        // isFirstLoad is static, so the DTB request runs once per process, even across new
        // instances of this activity.
        if (isFirstLoad) {
            isFirstLoad = false;
            DTBAdRequest adLoader =
                    new DTBAdRequest();
            adLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize("YOUR_AMAZON_SLOT_UUID"));

            adLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(@NonNull AdError adError) {
                    maxInterstitialAd.setLocalExtraParameter(
                            "amazon_ad_error",
                            adError);
                    maxInterstitialAd.loadAd();
                }

                @Override
                public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                    maxInterstitialAd.setLocalExtraParameter(
                            "amazon_ad_response",
                            dtbAdResponse);
                    maxInterstitialAd.loadAd();
                }
            });
        } else {
            maxInterstitialAd.loadAd();
        }

    }

    /**
     * The win value captured at submission. After an "OK" result it is added to the balance minus
     * the base, then reset to the base. It is also appended to the encrypted key text.
     */
    public static int lastWin;
    private static boolean isFirstLoad = true;

    /**
     * Builds the CAS manager for banner, interstitial and rewarded ads with test mode off. The
     * init listener reads the error and status but does nothing with them.
     */
    public MediationManager getAdManager()
    {
        return CAS.buildManager()
                .withManagerId("YOUR_CAS_ID")
                .withInitListener(config -> {config.getError(); config.getStatus();})
                .withAdTypes(AdType.Banner,AdType.Interstitial, AdType.Rewarded)
                .withTestAdMode(false)
                .initialize(this);
    }

    /**
     * Assigned in onCreate only for the CAS modes that are enabled, and passed to the matching CAS
     * show call.
     */
    AdCallback callbackRewarded;
    AdCallback callback;

    /**
     * Sends the ad-event trace, the user id and the latest callback id to the route endpoint, then
     * empties the trace. WinSubmitTask starts it after every submission.
     */
    public class RouteResetTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                String respuesta = conexionBaseDeDatos4.requestString(b.ApiEndpoints.routeUrl(),context);
                return "OK";
            } catch (Exception x) {
                return "ERR: " + x;
            }
        }

        @Override
        protected void onPreExecute() {
            conexionBaseDeDatos4 = new b.ApiClient();
            conexionBaseDeDatos4.setUserId("" + UserSession.getUser().getUserId());
            conexionBaseDeDatos4.setCustomData(LastGenerateIdCallBack);
            conexionBaseDeDatos4.setRewardData(MaxRouteVideoRewarded);
        }

        @Override
        protected void onPostExecute(String respuesta) {
            // The trace is cleared whether or not the request succeeded, so the next report starts
            // from an empty trace.
            MaxRouteVideoRewarded = "";
        }
    }

    /**
     * Sends ErrorDbString with the user's id and email to the error endpoint, then clears it. The
     * request's result is ignored.
     */
    public class ErrorReportTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                String respuesta = conexionBaseDeDatos5.requestString(b.ApiEndpoints.errorUrl(),context);
                return "OK";
            } catch (Exception x) {
                return "ERR: " + x;
            }
        }

        @Override
        protected void onPreExecute() {
            conexionBaseDeDatos5 = new b.ApiClient();
            conexionBaseDeDatos5.setUserId("" + UserSession.getUser().getUserId());
            conexionBaseDeDatos5.setEmail("" + UserSession.getUser().getEmail());
            conexionBaseDeDatos5.setCustomData(ErrorDbString);
        }

        @Override
        protected void onPostExecute(String respuesta) {
            ErrorDbString = "";
        }
    }

    /**
     * Submits the pending prize. onPreExecute snapshots and resets the prize and the ad counts on
     * the main thread. doInBackground encrypts the key text and posts the win. onPostExecute
     * applies the reply, shows a wait or a message, and releases executingWin.
     */
    public class WinSubmitTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                String serverAnswer = "";
                try {
                    // Server text plus "#" and lastWin; a server text of K and a lastWin of 250,
                    // for example, give "K#250".
                    String text = new b.ApiClient().requestString(b.ApiEndpoints.getKeyUrl(),context);
                    text = text.trim() + "#" + lastWin;

                    String key = context.getString(R.string.applovinpriv);
                    String alg = context.getString(R.string.io_legacy_bg);
                    String cipherTransformation = context.getString(R.string.ke_algorithm);
                    // The key bytes come from a string resource using the platform's default
                    // charset. The key algorithm and the cipher transformation also come from
                    // string resources.
                    SecretKeySpec aesKey = new SecretKeySpec(key.getBytes(), alg);
                    Cipher cipher = Cipher.getInstance(cipherTransformation);
                    // A random IV, one cipher block long, is made for every request. It is sent
                    // encoded in front of the encoded ciphertext.
                    byte[] iv = new byte[cipher.getBlockSize()];
                    SecureRandom random = new SecureRandom();
                    random.nextBytes(iv);
                    IvParameterSpec ivSpec = new IvParameterSpec(iv);
                    cipher.init(Cipher.ENCRYPT_MODE, aesKey, ivSpec);
                    byte[] newArray = cipher.doFinal(AppUtils.wrapPayload(text).getBytes());
                    text = AppUtils.encodeBytes(ivSpec.getIV()) + AppUtils.encodeBytes(newArray);
                    conexionBaseDeDatos1.setClientData(text);
                } catch (Exception x) {
                    // On any failure here the client data stays unset and the win request below
                    // still goes out; the error is reported only when reportErrors is "true".
                    if(UserSession.reportErrors.equals("true")){
                        try{
                            ErrorDbString = "ERR 3266: SetDa: " + x.getMessage();
                            new ErrorReportTask().execute();
                        }catch(Exception e){}
                    }
                }

                // A reply with an "Err" key becomes "MSJ: " plus its text. Without that key
                // org.json throws, and the catch reads allPoints and wait instead.
                JSONObject json = conexionBaseDeDatos1.requestJson(b.ApiEndpoints.winUrl(),context);
                try {
                    String Msj = json.getString("Err");
                    serverAnswer = "MSJ: " + Msj;
                } catch (Exception x) {
                    // An allPoints of 0 leaves the stored balance unchanged. The wait minutes are
                    // always taken from the reply.
                    String allPoints = json.getString("allPoints");
                    int p = Integer.parseInt(allPoints);
                    if (p != 0) {
                        UserSession.getUser().setPoints(p);
                    }
                    UserSession.getUser().setWaitMinutes(Integer.parseInt(json.getString("wait")));
                    serverAnswer = "OK";
                }

                return serverAnswer;
            } catch (Exception x) {
                return "ERR: " + x;
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the overlay and the reset below
            // happen before any network work.
            rlLoadingMain.setVisibility(View.VISIBLE);
            conexionBaseDeDatos1 = new b.ApiClient();
            conexionBaseDeDatos1.setUserId("" + UserSession.getUser().getUserId());
            conexionBaseDeDatos1.setCustomData(LastGenerateIdCallBack);
            String Email = "";
            try {
                FirebaseUser user = mAuth.getCurrentUser();
                if (user != null) {
                    Email = user.getEmail();
                }
            } catch (Exception x) {
            }
            // With no signed-in email, it goes to LogoActivity and cancels the task. A task
            // cancelled this way skips doInBackground and onPostExecute.
            if (Email.equals("")) {
                Intent intent = new Intent(MainActivity.this, LogoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(intent);
                cancel(true);
                return;
            }
            conexionBaseDeDatos1.setEmail(Email);
            // Platform and secondary id both carry the cell offset, 200 for cell 10; the profile
            // id carries the raw win1 value.
            conexionBaseDeDatos1.setPlatform("" + (win - Integer.parseInt(context.getString(R.string.win))));
            conexionBaseDeDatos1.setSecondaryId("" + (win - Integer.parseInt(context.getString(R.string.win))));
            conexionBaseDeDatos1.setProfileId("" + (win1));
            conexionBaseDeDatos1.setAds("" + UserSession.getUser().getInterstitialCount());
            conexionBaseDeDatos1.setVideoAds("" + UserSession.getUser().getRewardedCount());
            conexionBaseDeDatos1.setAdvertiser(advertiser);
            // Win values and counts are reset before the request, so a late ad callback fails
            // ModifyUserIfWIn's checks and cannot submit the same prize again.
            lastWin = win;
            win = Integer.parseInt(context.getString(R.string.win));
            win1 = Integer.parseInt(context.getString(R.string.win1));
            win2 = Integer.parseInt(context.getString(R.string.win2));
            UserSession.getUser().setInterstitialCount(0);
            UserSession.getUser().setRewardedCount(0);
            try {
                // A reported address containing 02:00:00:00:00:00 is replaced with
                // AppUtils.getMacAddress(). Any exception leaves the mac unset on the request.
                WifiManager mWifiManager = (WifiManager)
                        getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = mWifiManager.getConnectionInfo();
                address = info.getMacAddress();
                if (address.contains("02:00:00:00:00:00")) {
                    address = AppUtils.getMacAddress();
                }

                conexionBaseDeDatos1.setMac(address);
            } catch (Exception x) {
            }
        }

        @Override
        protected void onPostExecute(String respuesta) {
            // The ad-event trace is reported after every submission, whatever the reply was.
            new RouteResetTask().execute();
            // A wait of 0 means the reply is applied now; any other value shows a wait dialog and
            // schedules an alarm instead.
            if(UserSession.getUser().getWaitMinutes() == 0){
                if (respuesta.contains("MSJ:")) {
                    AppUtils.showMessage(context, respuesta);
                } else if (respuesta.contains("ERR:")) {
                    AppUtils.showMessage(context, respuesta);
                } else {
                    if (respuesta.trim().toUpperCase().equals("OK")) {
                        // On "OK" the balance grows by lastWin minus its base; a lastWin of base +
                        // 200 adds 200. lastWin then returns to the base.
                        UserSession.getUser().setPoints(UserSession.getUser().getPoints() + lastWin - Integer.parseInt(context.getString(R.string.win)));
                        lastWin = Integer.parseInt(context.getString(R.string.win));
                    } else {
                        AppUtils.showMessage(context, respuesta);
                    }
                }
                advertiser = "";
                // The count-up runs only while the activity is in the foreground; onResume
                // restarts it otherwise.
                if (!ISPAUSE) {
                    handlerUpdatePoints.removeCallbacks(runnableUpdatePoints);
                    handlerUpdatePoints.postDelayed(runnableUpdatePoints, 1);
                }
            }else{
                // waitMessage has two parts split on '#'. The first part, the minutes and "
                // Minutes" form one string, and the second part is passed as the other argument.
                // "Wait #Come back" with 15 minutes gives "Wait 15 Minutes", and the alarm is set
                // 900 s ahead.
                AppUtils.showDialog(context,UserSession.waitMessage.split("#")[0] + UserSession.getUser().getWaitMinutes() + " Minutes",UserSession.waitMessage.split("#")[1]);
                setupAlarm(UserSession.getUser().getWaitMinutes() * 60);
                rlLoadingMain.setVisibility(View.GONE);
            }
            rlLoadingMain.setVisibility(View.GONE);
            // Clearing the flag here lets spins and submissions start again.
            executingWin = false;
        }
    }

    /**
     * Fetches the user's referrer id and email into UserSession, then opens ReferalActivity when
     * the fetch succeeds.
     */
    public class ReferalLoadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject json = conexionBaseDeDatos1.requestJson(b.ApiEndpoints.referalUrl(),context);
                String referalUserId = json.getString("referalUserId");
                String referalEmail = json.getString("referalEmail");
                UserSession.getUser().setReferalUserId(Integer.parseInt(referalUserId));
                UserSession.getUser().setReferalEmail(referalEmail);
                return "OK";
            } catch (Exception x) {
                return "ERR" + x;
            }
        }

        @Override
        protected void onPreExecute() {
            // Shares conexionBaseDeDatos1 with WinSubmitTask and replaces it, so only the user id
            // goes with this request.
            conexionBaseDeDatos1 = new b.ApiClient();
            conexionBaseDeDatos1.setUserId("" + UserSession.getUser().getUserId());
        }

        @Override
        protected void onPostExecute(String respuesta) {
            // Any exception in doInBackground produces a result starting with "ERR" and shows code
            // 201; any result other than "OK" shows 202. The overlay is hidden in every case.
            if (respuesta.contains("ERR")) {
                AppUtils.showErrorCode(context, 201);
            } else {
                if (respuesta.trim().toUpperCase().equals("OK")) {
                    Intent intent = new Intent(MainActivity.this, ReferalActivity.class);
                    startActivity(intent);
                } else {
                    AppUtils.showErrorCode(context, 202);
                }
            }
            rlLoadingMain.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the last-winners text for tvLastWChange; runnableLastW runs it every 40 s.
     */
    public class LastWinLoadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                return conexionBaseDeDatosW.requestString(b.ApiEndpoints.lastWinnersUrl(),context);
            } catch (Exception x) {
                return "ERR" + x;
            }
        }

        @Override
        protected void onPreExecute() {
            conexionBaseDeDatosW = new b.ApiClient();
        }

        @Override
        protected void onPostExecute(String text) {
            // A reply containing "ERR" anywhere, including a failed request, clears the label
            // instead of showing the text.
            if (text.contains("ERR")) {
                tvLastWChange.setText("");
            } else {
                tvLastWChange.setText(text);
            }
        }
    }
}
