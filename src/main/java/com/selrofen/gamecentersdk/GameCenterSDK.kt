/*
 * Holds one initialised SDK as a process-wide singleton. initForIGC replaces the instance and then
 * calls start, which launches the config fetch and the analytics upload. Events from
 * sendCustomEvent and sendGameContainerEventToAnalyticsTransport fan out to a fixed list of
 * listeners. The rest of the SDK reaches the application, user and key through
 * GameCenterSDK.instance, so that field must be set before any of it runs.
 */
package com.selrofen.gamecentersdk

import android.app.Application
import android.content.Context
import com.selrofen.gamecentersdk.utils.StaticAsset
import java.util.UUID

/**
 * The game center SDK of one user. initForIGC builds it and starts what it runs: the session, the
 * config fetch and the analytics upload.
 */
class GameCenterSDK private constructor(
    private val application: Application,
    private val userId: String,
    private val gcKey: String,
    val staticAsset: StaticAsset,
) {
    val regionResolver = RegionResolverImpl(application)
    var isMesonInitialised = false
    /**
     * SessionImpl takes its id from the clock when it is constructed, so the SDK session starts
     * when the SDK is built.
     */
    private val sdkSession = SdkSessionImpl(application)
    private val analyticsRepository = AnalyticsRepository(application)

    // Every event goes to each of these, in order.
    private val listeners: List<GameEventListener> =
        listOf(SdkExecutors.getInstance().eventListener, analyticsRepository)

    fun app(): Application = application

    fun userId(): String = userId

    fun gcKey(): String = gcKey

    /**
     * The player id of this install, made once and kept in the SDK's preferences.
     */
    fun getGPId(): String? {
        val prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The first call makes and saves a random UUID, and later calls read it back. The id
        // outlives the SDK instance, though not clearing of the app's data.
        return prefs.getString(KEY_GPID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_GPID, it).apply()
        }
    }

    fun getSdkSession(): SdkSessionImpl = sdkSession

    /**
     * True when the game page is there: its local copy, or the asset bundled under its name.
     */
    fun isGcZipAvailable(): Boolean {
        // With no asset name, for example a URL ending in "/", there is nothing to look for.
        val name = staticAsset.staticAssetName ?: return false
        // The downloaded copy is checked first. Opening the bundled asset throws when it is
        // missing, and runCatching turns that into false.
        return FileUtils.exists(FileUtils.resolvePath(application, name)) ||
                runCatching { application.assets.open(name).close() }.isSuccess
    }

    fun sendCustomEvent(type: String, extras: String?) {
        val event = ExtrasEvent(type, extras)
        listeners.forEach { it.onCustomEvent(event) }
    }

    fun sendGameContainerEventToAnalyticsTransport(event: GameContainerEvent) {
        listeners.forEach { it.onPwaEvent(event) }
    }

    private fun start() {
        // Each start builds a fresh ConfigRepository and ConfigStore. Both share the same
        // preference file.
        ConfigRepository(regionResolver, ConfigStore(application)).fetchConfig(application)
        analyticsRepository.sendEvents()
    }

    companion object {
        private const val PREFS_NAME = "gc_sdk"
        private const val KEY_GPID = "gpid"

        lateinit var instance: GameCenterSDK
            private set

        /**
         * [gcKey] is the game center key (InMobiGameCenter passes its "gc_key"), and [staticAsset]
         * the game page. A later call replaces the SDK.
         */
        fun initForIGC(context: Application, userId: String, gcKey: String, staticAsset: StaticAsset) {
            // instance is assigned before start, so code started from start that reads
            // GameCenterSDK.instance, such as ConfigApi.fetchConfig, sees this SDK.
            instance = GameCenterSDK(context, userId, gcKey, staticAsset)
            instance.start()
        }
    }
}
