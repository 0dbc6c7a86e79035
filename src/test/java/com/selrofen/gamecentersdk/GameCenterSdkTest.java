/*
 * Robolectric tests of the game center SDK against the stub server. Each test starts the SDK for a
 * user id of its own and waits on its executors with AppDriver.drainGameCenter. It then checks
 * what reached the server through StubServer.requests and what the SDK left in shared preferences
 * or the analytics store. The separate ids let sent pick a test's requests out of everything the
 * stub server has recorded. Ad clients are judged by the last JavaScript they evaluated on a
 * WebView, with the main looper idled so that posted callbacks run.
 */
package com.selrofen.gamecentersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonParser;
import com.selrofen.gamecentersdk.utils.StaticAsset;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.StubServer;
import support.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class GameCenterSdkTest {
    private Application app;

    @Before
    public void setUp() {
        // The SDK's requests are asserted through StubServer, so it must be running before start
        // is called.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Initialises the SDK for userId and blocks until the game center's executor and the SDK's
     * dispatcher have run what the init queued, so its requests are recorded before the caller
     * asserts; the tests call it a second time for the same user to see what a later start sends.
     */
    private GameCenterSDK start(String userId) {
        GameCenterSDK.Companion.initForIGC(app, userId, "t5-key", new StaticAsset("", "gamecenter.html"));
        AppDriver.drainGameCenter();
        return GameCenterSDK.Companion.getInstance();
    }

    /**
     * StubServer.requests(path) yields every request under that path ("sdk/" gives both sdk/user
     * and sdk/config); the filter keeps those whose query or body contains the marker, a user id
     * or, in one test, an event type.
     */
    private static List<StubServer.Request> sent(String path, String userId) {
        return StubServer.requests(path).stream()
                .filter(r -> (r.query() + r.body()).contains(userId)).collect(Collectors.toList());
    }

    @Test
    public void configIsFetchedAfterRegisteringSavedAndKeptWhenUnchanged() {
        start("t5-sdk-config");
        List<String> paths = sent("sdk/", "t5-sdk-config").stream().map(StubServer.Request::path).collect(Collectors.toList());
        // First start: the user is registered before config is fetched, and no other sdk/ request
        // carries this id.
        assertEquals(List.of("sdk/user", "sdk/config"), paths);
        SharedPreferences stored = app.getSharedPreferences("gc_sdk_config", 0);
        // The reply is split: ui_config is compared as an exact string, while the whole config is
        // only checked for the analyticsBatchSize key.
        assertEquals("{\"theme\":\"dark\"}", stored.getString("ui_config", null));
        assertTrue(stored.getString("config", "").contains("analyticsBatchSize"));
        assertNotNull(stored.getString("etag", null));

        // The server's config is unchanged (304): the stored one stays.
        stored.edit().putString("config", "{\"kept\":true}").commit();
        start("t5-sdk-config");
        // Four in total: the two from the first start plus user and config again, so a later start
        // registers and asks for config once more.
        assertEquals(4, sent("sdk/", "t5-sdk-config").size());
        assertEquals("{\"kept\":true}", stored.getString("config", null));
    }

    @Test
    public void eventsAreSavedAndSentInBatchesThenDeleted() {
        GameCenterSDK sdk = start("t5-sdk-events");
        // Sixty events, more than one batch of 50, so the sender has to split them.
        for (int i = 0; i < 60; i++) {
            sdk.sendCustomEvent("t5_event", "{\"n\":" + i + "}");
        }
        AppDriver.drainGameCenter();
        AnalyticsStore store = AnalyticsStore.Companion.getInstance(app);
        // Asking for 100, more than were sent, makes the size the true count: all 60 are still
        // stored.
        assertEquals(60, store.loadEntries(100).size());

        start("t5-sdk-events");
        List<Integer> batches = sent("sdk/analytics", "t5-sdk-events").stream()
                .map(r -> JsonParser.parseString(r.body()).getAsJsonObject().getAsJsonArray("events").size())
                .collect(Collectors.toList());
        // The 60 stored events leave as one full batch of 50 and then the remaining 10, in that
        // order.
        assertEquals(List.of(50, 10), batches);
        assertTrue(sent("sdk/analytics", "t5-sdk-events").get(0).body().contains("\"eventType\":\"t5_event\""));
        // Sent batches are removed from the store.
        assertTrue(store.loadEntries(100).isEmpty());
    }

    @Test
    public void aBatchTheServerRefusesIsDeletedToo() {
        // One event is stored, sent with a null payload.
        start("t5-sdk-refused").sendCustomEvent("t5_refused", null);
        String server = System.getProperty("igc.server");
        // Points the SDK at a path the stub server refuses; the property is restored in finally,
        // so later tests reach the normal paths even if start throws.
        System.setProperty("igc.server", server + "t5-nowhere/");
        try {
            start("t5-sdk-refused");
        } finally {
            System.setProperty("igc.server", server);
        }
        // The refused post was still made, exactly once, found here by its event type.
        assertEquals(1, sent("t5-nowhere/sdk/analytics", "t5_refused").size());
        // The batch was deleted despite the refusal, so no later start sends it again.
        assertTrue(AnalyticsStore.Companion.getInstance(app).loadEntries(100).isEmpty());
    }

    @Test
    public void adClientsLoadReportReadinessAndRelease() {
        start("t5-sdk-ads");
        // One WebView serves both clients; each reports to it by evaluating a JavaScript call
        // named after its ad type.
        WebView page = new WebView(app);
        InterstitialAdClient interstitial = new InterstitialAdClient();
        interstitial.attachWebView(page);
        RewardedAdClient rewarded = new RewardedAdClient();
        rewarded.attachWebView(page);
        assertEquals(AdType.INTERSTITIAL, interstitial.adType());
        assertEquals(AdType.REWARDED, rewarded.adType());

        interstitial.load(app, "t5-slot");
        // load tells the page at once that loading started; the outcome arrives only when the main
        // looper runs.
        assertEquals("onInterstitialAdLoadStarted()", shadowOf(page).getLastEvaluatedJavascript());
        shadowOf(Looper.getMainLooper()).idle();
        // With no ad to fill the slot the load fails, and the client stays not ready.
        assertEquals("onInterstitialAdLoadFailed()", shadowOf(page).getLastEvaluatedJavascript());
        assertFalse(interstitial.isReady());
        interstitial.release();

        // Released while loading: the ad tells the page nothing more.
        rewarded.load(app, "t5-slot");
        assertEquals("onRewardedAdLoadStarted()", shadowOf(page).getLastEvaluatedJavascript());
        rewarded.release();
        shadowOf(Looper.getMainLooper()).idle();
        // Still the start call: release before the looper ran kept the failure from reaching the
        // page.
        assertEquals("onRewardedAdLoadStarted()", shadowOf(page).getLastEvaluatedJavascript());
        assertFalse(rewarded.isReady());
    }
}
