/*
 * Reports click failures and PWA download failures as custom events. Each method builds a small
 * JSON object with an errorType and one detail, then sends its text through the SDK instance under
 * the errorEvent type.
 */
package com.selrofen.gamecentersdk

import org.json.JSONObject

object ErrorReporter {
    fun reportHandleGameClickError(ex: Exception) {
        val data = JSONObject().apply {
            put("errorType", "handleGameClick")
            // JSONObject drops the key when the message is null, so an exception without a message
            // yields only errorType.
            put("exception", ex.message)
        }
        GameCenterSDK.instance.sendCustomEvent("errorEvent", data.toString())
    }

    fun reportGameClickError(game: String) {
        val data = JSONObject().apply {
            put("errorType", "handleGameClick")
            put("game", game)
        }
        GameCenterSDK.instance.sendCustomEvent("errorEvent", data.toString())
    }

    fun reportPwaDownloadError(ex: Exception) {
        val data = JSONObject().apply {
            put("errorType", "pwaDownloadFailure")
            put("exception", ex.message)
        }
        GameCenterSDK.instance.sendCustomEvent("errorEvent", data.toString())
    }

    fun reportPwaDownloadMessage(error: String) {
        val data = JSONObject().apply {
            put("errorType", "pwaDownloadFailure")
            put("error", error)
        }
        GameCenterSDK.instance.sendCustomEvent("errorEvent", data.toString())
    }
}
