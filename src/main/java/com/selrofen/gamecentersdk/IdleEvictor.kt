/*
 * Calls the listener's onIdleEvict every four minutes on the SDK dispatcher, for as long as the
 * launched coroutine stays active.
 */
package com.selrofen.gamecentersdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class IdleEvictor(idleEvictListener: AnalyticsUploader.IdleEvictCallback) {
    private val timeoutMillis: Long = 240_000L // 4 minutes
    private val listener: AnalyticsUploader.IdleEvictCallback = idleEvictListener

    /**
     * Each call launches a separate loop.
     */
    fun startIdleEviction() {
        CoroutineScope(SdkExecutors.getDispatcher()).launch {
            while (isActive) {
                delay(timeoutMillis)
                listener.onIdleEvict()
            }
        }
    }
}
