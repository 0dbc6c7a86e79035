/*
 * Sends a batch of stored analytics entries to the API and removes them from the store. The entry
 * ids are collected first, then the batch is built and posted with device network, locale and
 * region parameters. A failure response is turned into an exception.
 */
package com.selrofen.gamecentersdk

import android.content.Context

class SendAnalyticsTask(
    val context: Context,
    val analyticsStore: AnalyticsStore,
    val analyticsEntries: List<AnalyticsEntry>,
    val apiKey: String,
    val userId: String,
    val regionResolver: RegionResolver
) {
    suspend fun execute() = sendAnalytics()

    suspend fun sendAnalytics() {
        val ids: MutableList<Long> = mutableListOf<Long>()
        try {
            analyticsEntries.forEach { analyticsEntry -> ids.add(analyticsEntry.id) }
            val analyticsEventBatch = AnalyticsBatchFactory.create(analyticsEntries)
            Logger.debug("analyticsEventBatch: %s", analyticsEventBatch)

            val response = postAnalytics(context, analyticsEventBatch)
            if (response is ApiResponse.Failure) throw Exception("Unsuccessful Analytics response: ${response.message()}")
            Logger.debug("Successful Analytics Response.")

            analyticsStore.deleteEntries(ids)
            ids.clear()
        } catch (e: Exception) {
            Logger.error(e, "Error while executing Analytics api job: ${e.localizedMessage}")
            // On any error the collected ids are still deleted before the exception is rethrown,
            // so those entries leave the store whether or not the post succeeded.
            analyticsStore.deleteEntries(ids)
            throw e
        }
    }

    fun postAnalytics(context: Context, batch: AnalyticsBatch): ApiResponse<Any> {
        // The device network type is mapped to a value sent as devNet, and a missing locale is
        // sent as an empty string.
        val networkInfo = NetworkInfoProvider.fromDeviceNetworkType(ConnectivityHelper.getDeviceNetworkType(context))
        val params: HashMap<String, Any> = hashMapOf<String, Any>(
            "clientTimeInMs" to System.currentTimeMillis(),
            "sdkV" to 14,
            "devNet" to networkInfo,
            "locale" to (JsonUtils.getLocale() ?: ""),
            "region" to regionResolver.getRegion()
        )

        return ApiClient.post(userId, batch, params, apiKey)
    }
}
