/*
 * Tests the game center SDK as the app uses it. It covers init from the main screen and its
 * guards, the stored-config refresh rules, crash upload, availability, and the game page with its
 * JavaScript bridge. SdkState is a process-wide singleton, so setUp and tearDown reset it with
 * newProcess and put back the default uncaught handler that init replaces. storeConfig writes the
 * preferences init reads, dating the last update ageSeconds back to choose the fresh or expired
 * path. requested, storedEvents and storedCrashes read the stub log, the analytics store and the
 * crash table to see what the SDK did.
 */
package com.inmobi.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import bfast.bfree.Activities.MainActivity;
import bfast.bfree.R;
import com.inmobi.gamecenter.exception.InMobiGameCenterNotAvailable;
import com.selrofen.gamecentersdk.AnalyticsEntry;
import com.selrofen.gamecentersdk.AnalyticsStore;
import com.selrofen.gamecentersdk.GameCenterBridge;
import com.selrofen.gamecentersdk.GameCenterSDK;
import com.selrofen.gamecentersdk.privacy.PrivacyManager;
import com.selrofen.gamecentersdk.view.GameContainerActivity;
import com.selrofen.gamecentersdk.view.WebViewActivity;
import com.selrofen.gamecentersdk.webview.GameCenterWebView;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import stub.StubServer;
import support.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class InMobiGameCenterTest {
    private static final String ACCOUNT = "YOUR_INMOBI_GAMECENTER_KEY";
    private Application app;
    private PreferenceStore prefs;
    /**
     * The default handler from before the test, put back in tearDown because init installs a
     * CrashHandler in its place.
     */
    private Thread.UncaughtExceptionHandler previous;

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceStore.Companion.getInstance(app);
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // Clearing the CrashHandler instance lets init create and install a new one in this test.
        CrashHandler.Companion.setInstance(null);
        newProcess();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        newProcess();
    }

    /** SdkState as a new process has it, so init runs again. */
    private static void newProcess() {
        // Clears the fields init checks, so the next init acts as a first call.
        SdkState.INSTANCE.setApplication(null);
        SdkState.INSTANCE.setAccountId(null);
        SdkState.INSTANCE.setUserId(null);
        SdkState.INSTANCE.setInitialized(false);
    }

    private void storeConfig(long ageSeconds, String pwaUrl) {
        prefs.setBoolean("gc_enabled", true);
        prefs.setString("gc_key", "k-stored");
        prefs.setString("pwa_url", pwaUrl);
        // The timestamp is in seconds. An age of 60 keeps the config fresh, while 2 * 86400, two
        // days, is treated as expired below.
        prefs.setLong("gc_last_updated_ts", System.currentTimeMillis() / 1000 - ageSeconds);
    }

    private static boolean requested(String path, String text) {
        // Searches the query and body together, so a parameter is found whether it was sent in the
        // URL or in the body.
        return StubServer.requests(path).stream().anyMatch(r -> (r.query() + r.body()).contains(text));
    }

    private List<String> storedEvents() {
        // Drains the SDK's pending work first, so events queued by the last call are stored before
        // they are read.
        AppDriver.drainGameCenter();
        return AnalyticsStore.Companion.getInstance(app).loadEntries(100).stream()
                .map(AnalyticsEntry::getPayload).collect(Collectors.toList());
    }

    @Test
    public void mainScreenStartsTheGameCenterAndItsButtonLaunchesIt() {
        MainActivity main = AppDriver.signIn("t5-gamecenter@example.com");
        // Init runs asynchronously after sign-in. The account and user ids it stored must match
        // the config request logged by the stub.
        AppDriver.idleUntil(() -> SdkState.INSTANCE.getInitialized());
        String user = SdkState.INSTANCE.getUserId();
        assertEquals(ACCOUNT, SdkState.INSTANCE.getAccountId());
        assertTrue(requested("igc/config", "accountId=" + ACCOUNT + "&userId=" + user));
        // The key from the server's config replaces the stored one in both the preferences and the
        // running SDK.
        assertEquals("gc-key-1", prefs.getString("gc_key"));
        assertEquals("gc-key-1", GameCenterSDK.Companion.getInstance().gcKey());
        assertEquals("bfast.bfree", AppInfo.INSTANCE.getPackageName());
        assertEquals("1.0", AppInfo.INSTANCE.getVersionName());
        assertSame(CrashHandler.Companion.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        AppDriver.idleUntil(() -> requested("sdk/config", "userId=" + user));

        // The screen again: init is not run twice, the game center button shows and opens it.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        MainActivity again = AppDriver.launch(MainActivity.class, main.getIntent());
        // The user id is unchanged after the screen is launched again, so init did not run twice.
        assertEquals(user, SdkState.INSTANCE.getUserId());
        assertTrue(AppDriver.shown(again, R.id.button01));
        again.findViewById(R.id.button01).performClick();
        assertEquals(GameContainerActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        AppDriver.finishTasks();
    }

    @Test
    public void initRefusesEmptyIdsIgnoresASecondCallAndInstallsTheCrashHandlerOnce() {
        // Empty account or user ids are refused, and the application is never stored in SdkState.
        InMobiGameCenter.init(app, "", "t5-user");
        InMobiGameCenter.init(app, ACCOUNT, "");
        assertNull(SdkState.INSTANCE.getApplication());

        storeConfig(60, "gamecenter.html");
        InMobiGameCenter.init(app, ACCOUNT, "t5-user-a");
        // A second call with other ids is ignored, so the first account and user stay.
        InMobiGameCenter.init(app, "other", "t5-user-b");
        assertEquals(ACCOUNT, SdkState.INSTANCE.getAccountId());
        assertEquals("t5-user-a", GameCenterSDK.Companion.getInstance().userId());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);

        // The CrashHandler instance survives newProcess, so after a new init the default handler
        // is still the same object.
        newProcess();
        InMobiGameCenter.init(app, ACCOUNT, "t5-user-c");
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void configMissingExpiredOrFreshIsHandledAsStored() {
        // Missing, and the server does not know the account: nothing stored, the SDK not started.
        InMobiGameCenter.init(app, "t5-unknown-account", "t5-user-missing");
        AppDriver.drainGameCenter();
        // The main looper is idled too, so results posted back from the background work are
        // applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(requested("igc/config", "userId=t5-user-missing"));
        // No config was saved, so the timestamp keeps its default 0 and the SDK stays
        // uninitialized.
        assertEquals(0L, prefs.getLong("gc_last_updated_ts", 0L));
        assertFalse(SdkState.INSTANCE.getInitialized());

        // Expired: the SDK starts at once on the stored config while a fresh one is loaded.
        newProcess();
        storeConfig(2 * 86400, "gamecenter.html");
        InMobiGameCenter.init(app, ACCOUNT, "t5-user-expired");
        // The SDK is initialized at once on the stored key; only after draining are the new key
        // and a timestamp from the last minute stored.
        assertTrue(SdkState.INSTANCE.getInitialized());
        assertEquals("k-stored", GameCenterSDK.Companion.getInstance().gcKey());
        AppDriver.drainGameCenter();
        assertEquals("gc-key-1", prefs.getString("gc_key"));
        assertTrue(prefs.getLong("gc_last_updated_ts", 0L) > System.currentTimeMillis() / 1000 - 60);

        // Fresh: no load; a pending DSR change is applied once.
        newProcess();
        storeConfig(60, "gamecenter.html");
        // A DSR change flagged as pending is applied to PrivacyManager during init, and the flag
        // is cleared.
        prefs.setInt("dsr_applicable", 1);
        prefs.setBoolean("dsr_applicable_changed", true);
        InMobiGameCenter.init(app, ACCOUNT, "t5-user-fresh");
        assertTrue(SdkState.INSTANCE.getInitialized());
        assertEquals(PrivacyManager.DsrApplicability.APPLICABLE, PrivacyManager.INSTANCE.getDSRApplicability());
        assertFalse(prefs.getBoolean("dsr_applicable_changed", true));
        AppDriver.drainGameCenter();
        // A fresh config sends no config request for this user.
        assertFalse(requested("igc/config", "userId=t5-user-fresh"));
    }

    private static List<String> storedCrashes() {
        // Reads every row of the crash table and keeps only the payload column.
        return DatabaseManager.INSTANCE.select("crash", null, null, null, null, null, null, null).stream()
                .map(row -> row.getAsString("payload")).collect(Collectors.toList());
    }

    private static void crash(String message) throws InterruptedException {
        // Throwing on a new thread hands the exception to the default uncaught handler; join waits
        // until that handler has run.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        thread.join();
    }

    @Test
    public void crashesAreStoredPostedAndDeletedOnlyOn200() throws Exception {
        List<Throwable> seen = new ArrayList<>();
        // Records what reaches the previous default handler. The count of 2 later shows each crash
        // is passed on after CrashHandler stores it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seen.add(e));
        storeConfig(60, "gamecenter.html");
        InMobiGameCenter.init(app, ACCOUNT, "t5-user-crash");
        AppDriver.drainGameCenter();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // Offline: no answer, so the crash stays stored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        crash("t5 crash one");
        assertTrue(storedCrashes().stream().anyMatch(p -> p.contains("t5 crash one")));
        assertFalse(requested("api/crash", "t5 crash one"));
        // A LIKE pattern that matches no payload returns an empty list.
        assertTrue(new CrashTable().loadAll("payload LIKE ?", new String[] {"%no such crash%"}, null, null, null, null).isEmpty());

        // Online: the next crash posts every stored one, and the 200 answer deletes them.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        crash("t5 crash two");
        // The second crash posts both stored crashes, with the user id, in one body, and the table
        // is empty afterwards.
        assertTrue(StubServer.requests("api/crash").stream().anyMatch(r -> r.body().contains("t5 crash one")
                && r.body().contains("t5 crash two") && r.body().contains("\"userId\":\"t5-user-crash\"")));
        assertTrue(storedCrashes().isEmpty());
        assertEquals(2, seen.size());

        // A crash kept offline is uploaded by the next init.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        crash("t5 crash three");
        shadowOf(connectivity).setActiveNetworkInfo(online);
        newProcess();
        InMobiGameCenter.init(app, ACCOUNT, "t5-user-crash");
        AppDriver.drainGameCenter();
        assertTrue(requested("api/crash", "t5 crash three"));
        assertTrue(storedCrashes().isEmpty());
    }

    @Test
    public void isAvailableAndLaunchNeedInitAndTheGamePage() {
        assertFalse(InMobiGameCenter.isAvailable());

        // A page URL the stub does not serve. Init completes but the SDK is not available, launch
        // throws, and an igc_pwa_missing event is stored.
        storeConfig(60, "https://localhost/igc/pwa/t5-missing.html");
        InMobiGameCenter.init(app, ACCOUNT, "t5-user-nopage");
        assertFalse(InMobiGameCenter.isAvailable());
        assertThrows(InMobiGameCenterNotAvailable.class, InMobiGameCenter::launch);
        assertTrue(storedEvents().stream().anyMatch(e -> e.contains("\"eventType\":\"igc_pwa_missing\"")));

        newProcess();
        // With gamecenter.html as the page, the SDK is available and an igc_enabled event is
        // stored.
        storeConfig(60, "gamecenter.html");
        InMobiGameCenter.init(app, ACCOUNT, "t5-user-page");
        assertTrue(InMobiGameCenter.isAvailable());
        assertTrue(storedEvents().stream().anyMatch(e -> e.contains("\"eventType\":\"igc_enabled\"")));
    }

    private static WebResourceRequest request(String url) {
        // Every method of the proxy returns the parsed Uri, so it works only where the client
        // calls getUrl.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchOpensTheGamePageAndAnswersIt() throws Exception {
        storeConfig(60, "gamecenter.html");
        InMobiGameCenter.init(app, ACCOUNT, "t5-user-launch");
        // launch from a background thread starts nothing, as the null check shows. From the test's
        // main thread it starts GameContainerActivity.
        Thread background = new Thread(() -> {
            try {
                InMobiGameCenter.launch();
            } catch (InMobiGameCenterNotAvailable e) {
                throw new AssertionError(e);
            }
        });
        background.start();
        background.join();
        assertNull(shadowOf(app).getNextStartedActivity());

        InMobiGameCenter.launch();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<GameContainerActivity> controller = Robolectric.buildActivity(GameContainerActivity.class, intent).setup();
        GameContainerActivity activity = controller.get();
        GameCenterWebView web = activity.findViewById(com.selrofen.gamecentersdk.R.id.web_game_view);
        ShadowWebView page = shadowOf(web);
        File local = new File(app.getFilesDir(), "gamecenter.html");
        assertTrue(local.isFile());
        // The page loads from its copy in the files directory with a ts query parameter, and the
        // URL carries the user id.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(Uri.fromFile(local) + "?ts="));
        assertTrue(page.getLastLoadedUrl().contains("userId=t5-user-launch"));
        for (String bridge : new String[] {"AndroidUtils", "PreferencesStore", "GameCenterUtilsBridge"}) {
            assertNotNull(bridge, page.getJavascriptInterface(bridge));
        }
        GameCenterBridge bridge = (GameCenterBridge) page.getJavascriptInterface("GameCenterBridge");

        // checkPackages returns a JSON array with one boolean per package, in order: true here for
        // the app's own package, false for the other.
        assertEquals("[true,false]", bridge.checkPackages("[\"bfast.bfree\",\"com.example.snake\"]"));
        // Bridge calls are posted to the main thread, so idle runs them. With back enabled, the
        // back key is passed to the page as backbuttonPressed() instead of finishing the activity.
        bridge.setBackEnabled(true);
        idle();
        activity.onBackPressed();
        assertEquals("backbuttonPressed()", page.getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());

        bridge.openGame("{\"gameId\":\"snake\",\"url\":\"https://games.example/snake/\",\"title\":\"Snake\"}",
                "gamecenter", "com.example.snake");
        idle();
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("https://games.example/snake/", game.getStringExtra("url"));
        // Pausing and resuming the container after a game tells the page backAfterGamePlay().
        controller.pause().resume();
        assertEquals("backAfterGamePlay()", page.getLastEvaluatedJavascript());

        bridge.openWebView("https://games.example/privacy/");
        idle();
        assertEquals("https://games.example/privacy/", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        bridge.sendAnalytics("{\"event\":\"t5-pageView\"}");
        idle();
        List<String> events = storedEvents();
        // The game open and the page's own analytics are stored as gameOpen and pwaEvent events.
        assertTrue(events.stream().anyMatch(e -> e.contains("\"eventType\":\"gameOpen\"") && e.contains("snake")));
        assertTrue(events.stream().anyMatch(e -> e.contains("\"eventType\":\"pwaEvent\"") && e.contains("t5-pageView")));

        // Once an override pattern is set, matching URLs are kept out of the web view and started
        // as an activity, while others load normally.
        bridge.setUrlOverride("^market:");
        idle();
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(web, request("file:///android_asset/x.html")));
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, request("market://details?id=com.example.snake")));
        assertEquals("market://details?id=com.example.snake", shadowOf(app).getNextStartedActivity().getDataString());

        // The page can close its container through the bridge.
        bridge.finishActivity();
        idle();
        assertTrue(activity.isFinishing());
    }
}
