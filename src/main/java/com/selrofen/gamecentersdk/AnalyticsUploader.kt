/*
 * Starts an upload round when the object is built and another on each IdleEvictor callback. Each
 * round loads up to 50 of the oldest events and passes them to SendAnalyticsTask, repeating until
 * the store is empty or a task throws.
 */
package com.selrofen.gamecentersdk

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sends the saved events in batches as soon as it is built, then again each time the IdleEvictor
 * fires.
 */
class AnalyticsUploader(private val context: Context, private val config: TransportConfig) {

    interface IdleEvictCallback {
        fun onIdleEvict()
    }

    init {
        upload()
        IdleEvictor(object : IdleEvictCallback {
            override fun onIdleEvict() {
                upload()
            }
        }).startIdleEviction()
    }

    /**
     * Runs on the SDK thread. A failed batch is deleted by its task and ends this round.
     */
    private fun upload() {
        // Each round runs in a new scope that nothing here cancels.
        CoroutineScope(SdkExecutors.getDispatcher()).launch {
            val store = AnalyticsStore.getInstance(context)
            var entries = store.loadEntries(BATCH_SIZE)
            while (entries.isNotEmpty()) {
                try {
                    SendAnalyticsTask(context, store, entries, config.gcKey, config.userId,
                        config.regionResolver).execute()
                } catch (e: Exception) {
                    break
                }
                // The loop advances only because each task deletes the entries it was given.
                // Entries left in the store would be loaded again on this line.
                entries = store.loadEntries(BATCH_SIZE)
            }
        }
    }

    companion object {
        private const val BATCH_SIZE = 50
    }
}
