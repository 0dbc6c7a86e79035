/*
 * Stores crash events in the crash table and posts every stored one to the crash endpoint as one
 * JSON batch. enqueueCrashEvent moves the insert and upload onto the high-priority executor, while
 * insertCrashEvent does both on the calling thread. Rows leave the table only after the server
 * answers HTTP 200, so failed or offline uploads are retried on the next call.
 */
package com.inmobi.gamecenter

import androidx.annotation.WorkerThread
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import org.json.JSONArray
import org.json.JSONObject

object CrashReporter {

    private val crashTable = CrashTable()

    fun insertCrashEvent(crashEvent: CrashEvent) {
        crashTable.insert(crashEvent)
        uploadCrashes()
    }

    /**
     * Returns at once; the caller's thread does no database or network work.
     */
    fun enqueueCrashEvent(crashEvent: CrashEvent) {
        ExecutorProvider.highPriorityExecutor.execute { insertCrashEvent(crashEvent) }
    }

    @WorkerThread
    fun uploadCrashes() {
        if (!crashTable.loadAll().isNullOrEmpty()) {
            val crashList = crashTable.loadAll()
            val events: MutableList<CrashEvent> = mutableListOf()
            for (item in crashList) {
                if (item != null) {
                    events.add(item)
                } else {
                    continue
                }
            }

            // The batch header carries the account and user from SdkState, the host app version
            // from AppInfo and the SDK version string.
            val requestJson = JSONObject(hashMapOf(
                "accountId" to SdkState.accountId,
                "userId" to SdkState.userId,
                "appVersion" to AppInfo.versionName,
                "igcVersion" to "0.6.0"
            ))
            // Each event becomes an object with eventId, crash_log (the JSON payload as a string)
            // and ts in milliseconds.
            val crashArray = JSONArray()
            for (crashEvent in events) {
                val crash = JSONObject()
                crash.put("eventId", crashEvent.eventId)
                crash.put("crash_log", crashEvent.payload)
                crash.put("ts", crashEvent.timestamp)
                crashArray.put(crash)
            }
            requestJson.put("crashEvents", crashArray)
            val serverRequest = HttpRequest.HttpRequestBuilder("https://crash-reports.example/api/crash/").apply {
                requestType = "POST"
                postBody = requestJson.toString()
            }.build()
            // No network, a malformed URL or an I/O failure all leave response null, which keeps
            // the rows.
            val response = if (HttpClient.isNetworkAvailable()) {
                try {
                    val connection: HttpURLConnection = HttpClient.openConnection(serverRequest)
                    if (serverRequest.requestType == "POST") {
                        HttpClient.writeBody(connection, serverRequest.postBody)
                    }
                    HttpClient.readResponse(connection, Any::class.java)
                } catch (e: MalformedURLException) {
                    IgcLogger.log("CrashComponent", "Exception: $e")
                    null
                } catch (e: IOException) {
                    IgcLogger.log("CrashComponent", "Exception: $e")
                    null
                }
            } else null

            // If the crashes were successfully uploaded to the server, delete them. Crashes stored
            // since the load stay for the next upload.
            if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
                crashTable.deleteAll(events)
            }
        }
    }
}
