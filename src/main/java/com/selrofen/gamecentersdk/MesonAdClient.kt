/*
 * Base for a single Meson interstitial. A subclass supplies the listener and reports a load
 * through onAdLoaded. isLoaded then stays true until the next load or destroy. Events go to the
 * log and, after bindWebView, are also run in the bound page as script.
 */
package com.selrofen.gamecentersdk

import ai.meson.ads.MesonInterstitial
import ai.meson.ads.listeners.MesonInterstitialAdListener
import android.content.Context
import android.webkit.WebView

/**
 * One Meson ad for one slot. Its events are logged and, once a web view is bound, called in that
 * page as the JavaScript function each names.
 */
abstract class MesonAdClient {
    /**
     * The ad being loaded or shown; destroyed when replaced.
     */
    private var ad: MesonInterstitial? = null
    /**
     * Set only from onAdLoaded and cleared whenever the ad changes, so isLoaded means the current
     * ad has loaded.
     */
    private var loadedAd: MesonInterstitial? = null
    private var webView: WebView? = null

    protected abstract fun createListener(): MesonInterstitialAdListener

    /**
     * Replaces any earlier ad; [onLoadStarted] runs just before the load starts.
     */
    protected fun loadWithCallback(context: Context, slotId: String?, onLoadStarted: () -> Unit) {
        // The previous ad is destroyed and its loaded state cleared before the new one exists, so
        // a late load from the old ad cannot be mistaken for the new one.
        ad?.destroy()
        loadedAd = null
        // A null slot becomes an empty string.
        val interstitial = MesonInterstitial(context, slotId.orEmpty())
        // The listener is attached before load(), so no callback of this load is missed.
        interstitial.setAdListener(createListener())
        ad = interstitial
        // Runs before load(), so any setup it does is in place before the listener can be called.
        onLoadStarted()
        interstitial.load()
    }

    protected fun onAdLoaded(ad: MesonInterstitial) {
        loadedAd = ad
    }

    protected fun isLoaded(): Boolean = loadedAd != null

    protected fun bindWebView(webView: WebView) {
        this.webView = webView
    }

    protected fun logEvent(event: String) {
        PlainLogger.info(event)
        // The same string is logged and then run as JavaScript, so it must be a valid script such
        // as a function call. WebView requires this to run on the main thread.
        webView?.evaluateJavascript(event, null)
    }

    protected fun destroy() {
        ad?.destroy()
        ad = null
        loadedAd = null
        webView = null
    }
}
