/*
 * Registers the user and then fetches the remote SDK configuration, saving the UI values and SDK
 * settings into the ConfigStore. Both requests share one parameter map built from device network
 * type, region, locale and ad-personalization state. The work runs on the SDK dispatcher; any
 * failure, including a non-304 error from either call, is caught and logged rather than thrown to
 * the caller.
 */
package com.selrofen.gamecentersdk

import android.app.Application
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConfigRepository(regionResolver: RegionResolverImpl, private val configStore: ConfigStore) {
    private val regionResolver: RegionResolver = regionResolver

    /**
     * Builds a fresh map per call; the caller then adds two more keys to it.
     */
    private fun fetchConfigRequestParameters(): HashMap<String, Any?> {
        val devNet: NetworkInfo =
            NetworkInfoProvider.fromDeviceNetworkType(
                ConnectivityHelper.getDeviceNetworkType(GameCenterSDK.instance.app()),
            )

        val fetchConfigParams =
            hashMapOf(
                "sdkV" to 82400,
                "clientV" to "14",
                "gpid" to GameCenterSDK.instance.getGPId(),
                "devNet" to devNet,
                "region" to regionResolver.getRegion(),
            )
        // locale is left out entirely when none is available, rather than sent as null.
        JsonUtils.getLocale()?.let {
            fetchConfigParams["locale"] = it
        }

        return fetchConfigParams
    }

    fun fetchConfig(context: Application) {
        CoroutineScope(SdkExecutors.getDispatcher()).launch {
            try {
                val fetchConfigParams = fetchConfigRequestParameters()
                // apply mutates and returns the same map, so params is fetchConfigParams with two
                // extra keys.
                val params =
                    fetchConfigParams
                        .apply {
                            this["adPersonalizationEnabled"] = JsonUtils.isAdPersonalizationEnabled(context)
                            this["showRecommendations"] = false
                        }

                val userResult =
                    ConfigApi.registerUser(
                        GameCenterSDK.instance.userId(),
                        params,
                        GameCenterSDK.instance.gcKey(),
                    )
                // Registration must succeed before the config request is made; throwing here skips
                // straight to the catch and logs.
                if (userResult is ApiResult.Error) {
                    throw Exception("Unsuccessful registering user : " + userResult.message + " - " + userResult.code)
                }
                Logger.debug("User api success with response " + userResult.body + " : \$" + userResult.code)

                val configResult =
                    ConfigApi.fetchConfig(
                        GameCenterSDK.instance.userId(),
                        params,
                        GameCenterSDK.instance.gcKey(),
                    )
                if (configResult is ApiResult.Error) {
                    // A 304 means the stored config is current, so nothing is saved and the
                    // coroutine ends quietly.
                    if (configResult.code != HttpURLConnection.HTTP_NOT_MODIFIED) {
                        throw Exception("Unsuccessful response : " + configResult.message + " - " + configResult.code)
                    }
                    Logger.info("Config not modified. Returning")
                    return@launch
                }
                Logger.debug("Config api success with response " + configResult.body)

                // A successful result with no body leaves the stored config unchanged.
                val glanceConfig = configResult.body as ConfigResponse?
                if (glanceConfig != null) {
                    configStore.saveUiConfig(glanceConfig.getGlanceUiConfig().getSdkUiConfig().getValues())
                    configStore.saveConfig(glanceConfig.getGlanceConfig().getSdkConfig())
                }
            } catch (ex: Exception) {
                Logger.error(ex, ex.localizedMessage.orEmpty())
            }
        }
        // Runs as soon as the coroutine is launched, without waiting for the requests to finish.
        ConfigFetchHooks.onFetchConfig()
    }
}
