/*
 * Logs plain messages, either through Logger under the SDK's tag or under a caller's own tag.
 */
package com.selrofen.gamecentersdk

import android.util.Log

/**
 * The log of the screen and ad parts: plain messages, under their own tag or the SDK's (Logger).
 */
object PlainLogger {
    fun info(message: String) {
        // Passes no format arguments, so the message is never treated as a pattern.
        Logger.info(message)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
