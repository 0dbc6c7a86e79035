/*
 * Runs a web game inside a fragment. It picks a local asset file and loads it into a
 * GameCenterWebView as a file URL with macro data. The file is the one remembered in preferences
 * if it still exists on disk, otherwise the SDK's static asset, which is copied out of the app
 * assets on first use. Before loading, four JavaScript bridges are registered, and
 * GameCenterBridge gets this fragment as its GameContainerCallbacks, so the page drives
 * checkPackages, openGame, setBackEnabled and the rest. Back presses go to the page's script once
 * the page has enabled back handling, and to the activity otherwise.
 */
package com.selrofen.gamecentersdk

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.Fragment
import com.selrofen.gamecentersdk.view.GameContainerActivity
import com.selrofen.gamecentersdk.view.WebViewActivity
import com.selrofen.gamecentersdk.webview.GameCenterWebView
import java.io.File

class GameContainerFragment : Fragment(), GameContainerCallbacks {

    private lateinit var progressBar: ProgressBar
    private lateinit var webView: GameCenterWebView
    private var backEnabled = false
    /**
     * Set by openGame and consumed by the next onResume, which tells the page that play has ended.
     */
    private var backAfterGameDue = false
    private var backDispatcher: OnBackPressedDispatcher? = null
    private val preferencesStore by lazy { StaticAssetPreferences.create(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view: View?
        try {
            view = inflater.inflate(R.layout.fragment_game_container, container, false)
        } catch (exception: Exception) {
            view = null
            if (exception.message?.contains("WebView") == true) {
                activity?.finish()
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progressBar)
        webView = view.findViewById(R.id.web_game_view)
        progressBar.visibility = View.VISIBLE

        val cachedAsset = preferencesStore.cachedAsset
        // The cached asset is used only if it is non-empty and its resolved file exists. Any other
        // case falls back to the static asset.
        if (cachedAsset != null && cachedAsset.isNotEmpty()) {
            val filePath = FileUtils.resolvePath(requireContext(), cachedAsset)
            if (cachedAsset.isNotEmpty() && FileUtils.exists(filePath)) {
                loadGameUrl(file = FileUtils.toFileUrl(filePath))
                preferencesStore.cachedAsset = cachedAsset
            } else {
                loadStaticAsset()
            }
        } else {
            loadStaticAsset()
        }
    }

    private fun loadStaticAsset() {
        val staticAsset = GameCenterSDK.instance.staticAsset.staticAssetName
        val filePath =
            FileUtils.resolvePath(requireContext(), if (staticAsset != null) staticAsset else "")
        // With no static asset name, nothing is copied, but a URL is still built and loaded and
        // null is stored as the cached asset. A failed copy is swallowed by runCatching and the
        // load goes ahead anyway.
        if (staticAsset != null && !FileUtils.exists(filePath)) {
            val context = requireContext().applicationContext
            // Extracts the bundled asset into the local file on first use
            runCatching {
                val input = context.assets.open(staticAsset)
                val destination = File(FileUtils.resolvePath(context, staticAsset))
                FileUtils.copy(input, destination)
            }
        }
        loadGameUrl(file = FileUtils.toFileUrl(filePath))
        // Storing the name lets the next onViewCreated take the cached-file branch.
        preferencesStore.cachedAsset = staticAsset
    }

    // While back handling is enabled, the web game gets the back press instead of the activity
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The callback disables itself while dispatching again. Otherwise the dispatcher
            // would hand the same press back to it. Later presses reach it again.
            if (isBackPassThrough()) {
                isEnabled = false
                backDispatcher?.onBackPressed()
                isEnabled = true
            }
        }
    }

    /**
     * True means the press should pass on to the activity. When back is enabled, the press goes to
     * the page's backbuttonPressed() and false stops it there.
     */
    private fun isBackPassThrough(): Boolean {
        return if (backEnabled) {
            webView.evaluateScript("backbuttonPressed()")
            false
        } else {
            true
        }
    }

    override fun onResume() {
        super.onResume()
        backDispatcher = requireActivity().onBackPressedDispatcher
        backDispatcher?.addCallback(this, backCallback)
        // Runs at most once per openGame, because the flag is cleared right after the script call.
        if (backAfterGameDue) {
            webView.evaluateScript("backAfterGamePlay()")
            backAfterGameDue = false
        }
    }

    private fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    @SuppressLint("AddJavascriptInterface")
    private fun loadGameUrl(file: String) {
        // Built fresh for each load from the current time, the user ID and the GP ID.
        val macroData = MacroData.Builder()
            .setTimestamp(System.currentTimeMillis())
            .setUserId(GameCenterSDK.instance.userId())
            .setGpId(GameCenterSDK.instance.getGPId())
            .build()

        // Registered before loadUrl because WebView only exposes added interfaces to pages loaded
        // afterwards.
        webView.addJavascriptInterface(AndroidUtilsBridge(webView.context), "AndroidUtils")
        webView.addJavascriptInterface(PreferencesStoreBridge(webView.context), "PreferencesStore")
        webView.addJavascriptInterface(GameCenterUtilsBridge(webView.context), "GameCenterUtilsBridge")
        webView.addJavascriptInterface(GameCenterBridge(webView.context, this), "GameCenterBridge")
        webView.loadUrl(file, macroData)

        // Whichever comes first, 100% progress or page finished, hides the bar. The second call
        // just sets GONE again.
        webView.setProgressListener {
            if (it == 100) {
                hideProgressBar()
            }
        }

        webView.setPageFinishedListener {
            hideProgressBar()
        }
    }

    override fun onBridgeReady() {
    }

    override fun checkPackages(packageNames: List<String>):List<Boolean> {
        // Returns one flag per name, in the same order as the input list.
        return packageNames.map { JsonUtils.isPackageInstalled(requireContext(), it) }
    }

    override fun openGame(game: GameInfo,referrer: String, storeId: String?) {
        // When offline, nothing is reported and the back-after-game flag stays unchanged.
        if (JsonUtils.isDeviceOnline(requireContext())) {
            GameOpenReporter.report(context, game.gameId, game.url, referrer, game.title, storeId)
            backAfterGameDue = true
        }
    }

    override fun openWebView(url: String) {
        // After the fragment is detached, context is null and the call does nothing.
        context?.let {
            if (JsonUtils.isDeviceOnline(it)) {
                PlainLogger.debug("GameContainerFragment", "Open WebViewActivity...")
                WebViewActivity.open(it, url)
            }
        }
    }

    override fun sendAnalytics(extras: String) {
        GameCenterSDK.instance.sendGameContainerEventToAnalyticsTransport(
            GameContainerEvent(
                extras,
                SdkSessionHolder.getSessionDuration()
            )
        )
    }

    override fun finishActivity() {
        val activity = activity
        // Does nothing when the fragment is hosted by any other activity.
        if (activity is GameContainerActivity) {
            activity.finish()
        }
    }

    override fun setBackEnabled(enable: Boolean) {
        PlainLogger.debug("GameContainerFragment", "Enable Back $enable")
        // Read on every back press by isBackPassThrough.
        backEnabled = enable
    }

    override fun setUrlOverride(regex: String?) {
        // The regex, which may be null, is handed to the web view as is.
        webView.setOverrideUrlLoadingCallback(regex)
    }
}
