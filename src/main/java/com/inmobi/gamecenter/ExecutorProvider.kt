/*
 * Two single-thread executors, created the first time this object is used; ConfigLoader queues its
 * loads on the normal one. Daemon threads do not keep the process alive, so tasks still queued
 * when the process ends do not run.
 */
package com.inmobi.gamecenter

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Each executor runs its tasks one at a time, in submission order, on its own daemon thread.
 */
object ExecutorProvider {
    val normalExecutor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "igc-normal").apply { isDaemon = true }
    }

    val highPriorityExecutor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "igc-high-priority").apply {
            isDaemon = true
            priority = Thread.MAX_PRIORITY
        }
    }
}
