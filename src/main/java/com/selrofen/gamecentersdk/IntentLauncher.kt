/*
 * Opens a URL in another app, either as a VIEW intent or as a parsed "intent:" URI.
 */
package com.selrofen.gamecentersdk

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentLauncher {
    /**
     * Hands the URL to the app that opens it ("intent:" URLs as the intent they describe); returns
     * false when no app takes it.
     */
    fun tryLaunchIntent(context: Context, url: String): Boolean {
        return try {
            val intent = if (url.startsWith("intent:")) {
                // A malformed URI throws URISyntaxException, which is caught below and returns
                // false.
                Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            }
            // Needed because the context may be an application rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Throws ActivityNotFoundException when no app matches, which is how "no app takes it"
            // becomes false.
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            PlainLogger.debug("IntentLauncher", "No app for $url: $e")
            false
        }
    }
}
