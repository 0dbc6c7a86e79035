/*
 * Receives game, page and custom events as a GameEventListener and writes each one, converted to a
 * Bundle, into the AnalyticsStore under the source "gaming". Each write is launched as its own
 * coroutine on the SDK's single-thread dispatcher, so callers never wait for storage.
 */
package com.selrofen.gamecentersdk

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AnalyticsRepository(private val context: Application) : GameEventListener {
    /**
     * Created on first write, so the store is not opened until an event arrives.
     */
    private val storeLazy: Lazy<AnalyticsStore> =
        lazy {
            AnalyticsStore.getInstance(GameCenterSDK.instance.app())
        }

    override fun onCustomEvent(customEvent: ExtrasEvent) {
        CoroutineScope(SdkExecutors.getDispatcher()).launch {
            saveEvent(customEvent)
        }
    }

    override fun onPwaEvent(gameContainerEvent: GameContainerEvent) {
        CoroutineScope(SdkExecutors.getDispatcher()).launch {
            saveEvent(gameContainerEvent)
        }
    }

    override fun onGamingEvent(gamingEvent: GamingEvent) {
        CoroutineScope(SdkExecutors.getDispatcher()).launch {
            saveEvent(gamingEvent)
        }
    }

    override fun sendEvents() {
        AnalyticsUploader(
            context,
            TransportConfig(
                gcKey = GameCenterSDK.instance.gcKey(),
                userId = GameCenterSDK.instance.userId(),
                regionResolver = GameCenterSDK.instance.regionResolver,
            ),
        )
    }

    /**
     * All three event kinds land here with the same source tag; only the bundle differs.
     */
    private suspend fun saveEvent(event: BaseEvent) {
        getStore().insert(source = "gaming", bundle = event.toBundle())
    }

    private fun getStore(): AnalyticsStore = storeLazy.value
}
