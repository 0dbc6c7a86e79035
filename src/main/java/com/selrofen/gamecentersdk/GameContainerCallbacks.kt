/*
 * The host side of GameCenterBridge. GameCenterBridge calls checkPackages on a WebView thread and
 * everything else on the main thread.
 */
package com.selrofen.gamecentersdk

/**
 * What the game page asks of its host through GameCenterBridge.
 */
interface GameContainerCallbacks {
    fun onBridgeReady()
    /**
     * Returns one flag per name, in the same order.
     */
    fun checkPackages(packageNames: List<String>): List<Boolean>
    fun openGame(game: GameInfo, referrer: String, storeId: String?)
    fun openWebView(url: String)
    fun sendAnalytics(extras: String)
    fun finishActivity()
    fun setBackEnabled(enable: Boolean)
    fun setUrlOverride(regex: String?)
}
