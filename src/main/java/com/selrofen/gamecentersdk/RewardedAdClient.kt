/*
 * Rewarded ad client built on MesonAdClient, mirroring the interstitial client. load starts a
 * request through loadWithCallback, and the listener from createListener receives the ad's
 * lifecycle callbacks. That listener passes a successfully loaded ad to onAdLoaded and logs each
 * callback under a rewarded-specific name. isReady defers to isLoaded, release calls destroy, and
 * attachWebView binds a WebView through the base class.
 */
package com.selrofen.gamecentersdk

import ai.meson.ads.MesonAdData
import ai.meson.ads.MesonAdRequestStatus
import ai.meson.ads.MesonInterstitial
import ai.meson.ads.listeners.MesonInterstitialAdListener
import android.content.Context
import android.webkit.WebView

class RewardedAdClient: MesonAdClient(), AdClient {

    init {
        PlainLogger.info("create RewardedAdClient: initialised = ${GameCenterSDK.instance.isMesonInitialised}")
    }

    override fun release() {
        destroy()
    }

    override fun load(context: Context, slotId: String?) {
        // The slot ID, which may be null, is passed straight through, and the start is logged from
        // the callback.
        loadWithCallback(context, slotId) {
            logEvent("onRewardedAdLoadStarted()")
        }
    }

    fun attachWebView(webView: WebView) {
        bindWebView(webView)
    }

    /**
     * Helper method to check if rewarded ad is ready to be displayed.
     */
    override fun isReady(): Boolean = isLoaded()

    /**
     * Uses the same interstitial listener type as the interstitial client. What sets it apart is
     * adType and the onRewardsUnlocked override.
     */
    override fun createListener(): MesonInterstitialAdListener {
        return object : MesonInterstitialAdListener() {
            /**
             * The ad goes to onAdLoaded before the success is logged.
             */
            override fun onAdLoadSucceeded(ad: MesonInterstitial) {
                onAdLoaded(ad)
                logEvent("onRewardedAdLoadSucceeded()")
            }

            override fun onAdLoadFailed(ad: MesonInterstitial, status: MesonAdRequestStatus) {
                // A failure only logs the status message and the event name. Nothing is stored
                // here.
                PlainLogger.info("onRewardAdLoadFailed: " + status.message)
                logEvent("onRewardedAdLoadFailed()")
            }

            override fun onAdImpression(ad: MesonInterstitial, adData: MesonAdData?) {
                logEvent("onRewardedAdImpression()")
            }

            override fun onAdClicked(ad: MesonInterstitial, params: HashMap<*, *>) {
                logEvent("onRewardedAdClicked()")
            }

            override fun onAdDisplayed(ad: MesonInterstitial) {
                logEvent("onRewardedAdDisplayed()")
            }

            override fun onAdDisplayFailed(ad: MesonInterstitial) {
                logEvent("onRewardedAdDisplayFailed()")
            }

            override fun onAdDismissed(ad: MesonInterstitial) {
                logEvent("onRewardedAdDismissed()")
            }

            override fun onUserLeftApplication(ad: MesonInterstitial) {
                logEvent("onRewardedUserLeftApplication()")
            }

            /**
             * The unlock is logged first, then the listener's default handling runs with the same
             * ad and rewards, which may be null.
             */
            override fun onRewardsUnlocked(ad: MesonInterstitial, rewards: Map<Any, Any>?) {
                logEvent("onRewardsUnlocked()")
                super.onRewardsUnlocked(ad, rewards)
            }
        }
    }

    /**
     * Marks this client as REWARDED for code that handles AdClient generically.
     */
    override fun adType(): AdType = AdType.REWARDED

}
