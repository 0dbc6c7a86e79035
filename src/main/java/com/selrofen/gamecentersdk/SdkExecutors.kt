/*
 * Supplies the SDK's one shared single-thread dispatcher and a lazily created SdkComponents
 * singleton.
 */
package com.selrofen.gamecentersdk

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

object SdkExecutors {
    /**
     * One thread, so coroutines launched here never run in parallel.
     */
    private val ioDispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    fun getDispatcher(): ExecutorCoroutineDispatcher = ioDispatcher

    fun getInstance(): SdkComponents = instanceLazy.value
    private val instanceLazy: Lazy<SdkComponents> =
        lazy {
            SdkComponents()
        }
}
