package com.selrofen.gamecentersdk

import android.util.Log

/**
 * The log of the screen and ad parts: plain messages, under their own tag or the SDK's.
 */
object Logger2 {
    private const val TAG = "GameCenterSDK"

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
