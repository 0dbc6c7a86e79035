/*
 * Opens a URL in-app when it is handled there, otherwise tries an intent, and returns whether
 * either succeeded.
 */
package com.selrofen.gamecentersdk

import android.content.Context

object UrlOpener {
    fun tryOpen(context: Context, url: String): Boolean {
        return UrlChecker.isHandledInApp(context, url) || IntentLauncher.tryLaunchIntent(context, url)
    }
}
