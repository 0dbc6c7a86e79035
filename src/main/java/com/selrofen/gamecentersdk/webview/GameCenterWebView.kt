/*
 * Sets up the WebView for the game page. It forwards progress and page-finished events to single
 * listeners and lets the page choose, through a regex, which navigations leave the page. loadUrl
 * with MacroData adds the query values the page reads. Each setter replaces the previous listener
 * or pattern.
 */
package com.selrofen.gamecentersdk.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selrofen.gamecentersdk.BaseView
import com.selrofen.gamecentersdk.MacroData
import com.selrofen.gamecentersdk.UrlOpener

/**
 * The WebView the game page runs in. Navigations matching the page's override pattern are handed
 * to UrlOpener instead of replacing the page.
 */
class GameCenterWebView : BaseView {
    private var progressListener: ((Int) -> Unit)? = null
    private var pageFinishedListener: (() -> Unit)? = null
    private var overrideUrlRegex: Regex? = null

    constructor(context: Context) : super(context) {
        // Both constructors call setUp, so the view is the same whether it is built in code or
        // inflated.
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUp()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUp() {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // The bundled page is a local file.
        settings.allowFileAccess = true
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressListener?.invoke(newProgress)
            }
        }
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                pageFinishedListener?.invoke()
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // When the pattern does not match, or UrlOpener returns false, the method returns
                // false and the WebView loads the URL itself.
                val url = request.url.toString()
                // True keeps the page: UrlOpener showed the URL in the app or handed it on.
                return overrideUrlRegex?.containsMatchIn(url) == true && UrlOpener.tryOpen(context, url)
            }
        }
    }

    fun loadUrl(url: String, macroData: MacroData) {
        loadUrl(macroData.appendTo(url))
    }

    // The result is not needed.
    fun evaluateScript(script: String) {
        evaluateJavascript(script, null)
    }

    fun setProgressListener(listener: (Int) -> Unit) {
        progressListener = listener
    }

    fun setPageFinishedListener(listener: () -> Unit) {
        pageFinishedListener = listener
    }

    // A null pattern ends the override.
    fun setOverrideUrlLoadingCallback(regex: String?) {
        overrideUrlRegex = regex?.let { Regex(it) }
    }
}
