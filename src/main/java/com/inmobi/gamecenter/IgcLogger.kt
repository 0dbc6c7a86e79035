/*
 * Sends SDK messages to Android's Log. The two-argument form logs at debug level; the
 * three-argument form chooses debug or error from the type.
 */
package com.inmobi.gamecenter

import android.util.Log

object IgcLogger {
    enum class IgcLogType {
        DEBUG,
        ERROR
    }

    fun log(tag: String, message: String) {
        log(IgcLogType.DEBUG, tag, message)
    }

    fun log(type: IgcLogType, tag: String, message: String) {
        when (type) {
            IgcLogType.DEBUG -> Log.d(tag, message)
            IgcLogType.ERROR -> Log.e(tag, message)
        }
    }
}
