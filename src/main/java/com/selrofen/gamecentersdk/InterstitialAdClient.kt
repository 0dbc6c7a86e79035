/*
 * Interstitial ad client built on MesonAdClient. load starts a request through loadWithCallback,
 * and the listener from createListener receives the ad's lifecycle callbacks. That listener passes
 * a successfully loaded ad to onAdLoaded and logs each callback under an interstitial-specific
 * name. isReady defers to isLoaded, release calls destroy, and attachWebView binds a WebView
 * through the base class.
 */
package com.selrofen.gamecentersdk

import ai.meson.ads.MesonAdData
import ai.meson.ads.MesonAdRequestStatus
import ai.meson.ads.MesonInterstitial
import ai.meson.ads.listeners.MesonInterstitialAdListener
import android.content.Context
import android.webkit.WebView

class InterstitialAdClient: MesonAdClient(), AdClient {

    init {
        PlainLogger.info("create InterstitialAdClient: initialised = ${GameCenterSDK.instance.isMesonInitialised}")
    }

    override fun release() {
        destroy()
    }

    override fun load(context: Context, slotId: String?) {
        // The slot ID, which may be null, is passed straight through, and the start is logged from
        // the callback.
        loadWithCallback(context, slotId) {
            logEvent("onInterstitialAdLoadStarted()")
        }
    }

    fun attachWebView(webView: WebView) {
        bindWebView(webView)
    }

    /**
     * Helper method to check if interstitial ad is ready to be displayed.
     */
    override fun isReady(): Boolean = isLoaded()

    override fun createListener(): MesonInterstitialAdListener {
        return object : MesonInterstitialAdListener() {
            /**
             * The ad goes to onAdLoaded before the success is logged.
             */
            override fun onAdLoadSucceeded(ad: MesonInterstitial) {
                onAdLoaded(ad)
                logEvent("onInterstitialAdLoadSucceeded()")
            }

            override fun onAdLoadFailed(ad: MesonInterstitial, status: MesonAdRequestStatus) {
                // A failure only logs the status message and the event name. Nothing is stored
                // here.
                PlainLogger.info("onInterstitialAdLoadFailed: " + status.message)
                logEvent("onInterstitialAdLoadFailed()")
            }

            override fun onAdImpression(ad: MesonInterstitial, adData: MesonAdData?) {
                logEvent("onInterstitialAdImpression()")
            }

            override fun onAdClicked(ad: MesonInterstitial, params: HashMap<*, *>) {
                logEvent("onInterstitialAdClicked()")
            }

            override fun onAdDisplayed(ad: MesonInterstitial) {
                logEvent("onInterstitialAdDisplayed()")
            }

            override fun onAdDisplayFailed(ad: MesonInterstitial) {
                logEvent("onInterstitialAdDisplayFailed()")
            }

            override fun onAdDismissed(ad: MesonInterstitial) {
                logEvent("onInterstitialAdDismissed()")
            }

            override fun onUserLeftApplication(ad: MesonInterstitial) {
                logEvent("onInterstitialUserLeftApplication()")
            }
        }
    }

    /**
     * Marks this client as INTERSTITIAL for code that handles AdClient generically.
     */
    override fun adType(): AdType = AdType.INTERSTITIAL

}
