/*
 * Chains in front of the handler that was set before it: the crash goes to CrashReporter first,
 * then to that handler. When the previous handler is null, only the report happens. The companion
 * field can hold an installed instance, but nothing in this class sets it.
 */
package com.inmobi.gamecenter

/**
 * Stores and reports the crash on the crashing thread, so it is kept before the previous handler
 * (which may end the process) runs. The previous handler runs even when reporting fails.
 */
class CrashHandler(private val previousHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            CrashReporter.insertCrashEvent(CrashEvent(throwable, thread))
        } catch (e: Exception) {
            // Only Exception is caught. An Error thrown while reporting still reaches the previous
            // handler through finally, and then propagates.
            IgcLogger.log(IgcLogger.IgcLogType.ERROR, "CrashComponent", "Exception: $e")
        } finally {
            previousHandler?.uncaughtException(thread, throwable)
        }
    }

    companion object {
        var instance: CrashHandler? = null
    }
}
