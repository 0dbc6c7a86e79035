/*
 * Logs under one tag through android.util.Log.
 */
package com.selrofen.gamecentersdk

import android.util.Log

/**
 * The SDK's log. Messages with arguments are String.format patterns.
 */
object Logger {
    private const val TAG = "GameCenterSDK"

    fun debug(message: String, vararg args: Any?) {
        Log.d(TAG, format(message, args))
    }

    fun info(message: String, vararg args: Any?) {
        Log.i(TAG, format(message, args))
    }

    fun error(throwable: Throwable, message: String) {
        Log.e(TAG, message, throwable)
    }

    private fun format(message: String, args: Array<out Any?>): String =
        if (args.isEmpty()) message else String.format(message, *args)
}
