package com.selrofen.gamecentersdk

import android.content.Context
import android.webkit.JavascriptInterface
import com.selrofen.gamecentersdk.privacy.PrivacyManager

/**
 * The page's "GameCenterUtilsBridge": SDK state the page shows.
 */
class GameCenterUtilsBridge(context: Context) {
    // The name of a PrivacyManager.DsrApplicability value.
    @JavascriptInterface
    fun getDsrApplicability(): String = PrivacyManager.getDSRApplicability().name
}
