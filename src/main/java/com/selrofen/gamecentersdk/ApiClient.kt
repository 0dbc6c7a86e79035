/*
 * post sends an analytics batch as a single POST and wraps the answer in an ApiResponse. It calls
 * open, writeJson and readBody in that order; each of the three can also be called on its own.
 */
package com.selrofen.gamecentersdk

import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL

/**
 * Talks JSON to the game center server, whose base address is the system property igc.server.
 * Every request carries the game center key in the X-Api-Key header.
 */
object ApiClient {
    private const val TIMEOUT_MILLIS = 15_000
    private val gson = Gson()

    /**
     * Posts the batch to sdk/analytics: the parameters, userId and events in one JSON object.
     */
    fun post(userId: String, batch: AnalyticsBatch, params: HashMap<String, Any>, apiKey: String): ApiResponse<Any> {
        // params is copied, so the caller's map is not changed. userId and events are put after
        // the copy, so they replace parameters with the same names; a params key "userId" loses to
        // the argument.
        val body = HashMap<String, Any>(params).apply {
            put("userId", userId)
            put("events", batch.events)
        }
        val connection = open("sdk/analytics", apiKey)
        try {
            writeJson(connection, gson.toJson(body))
            // Reading the status sends the request and waits for the answer, so it has to come
            // after writeJson.
            val code = connection.responseCode
            val text = readBody(connection)
            // Only 200 counts as success. Any other status, including other 2xx codes, becomes a
            // Failure that carries the server's reason phrase.
            return if (code == HttpURLConnection.HTTP_OK) ApiResponse.Success(text.orEmpty())
            else ApiResponse.Failure(code, connection.responseMessage.orEmpty())
        } finally {
            connection.disconnect()
        }
    }

    fun open(path: String, apiKey: String): HttpURLConnection {
        // The path is appended directly, so the property must end with a slash.
        val url = System.getProperty("igc.server", "https://localhost:8443/") + path
        return (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = TIMEOUT_MILLIS
            readTimeout = TIMEOUT_MILLIS
            setRequestProperty("Accept", "application/json")
            setRequestProperty("X-Api-Key", apiKey)
        }
    }

    fun writeJson(connection: HttpURLConnection, json: String) {
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
    }

    fun readBody(connection: HttpURLConnection): String? {
        // Statuses of 400 and above are read from the error stream, which can be null; in that
        // case the result is null.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
    }
}
