/*
 * Handles HTTP in three steps that callers run in order. openConnection sets the method, the
 * timeouts and a JSON Accept header. writeBody sends an optional UTF-8 JSON body. readResponse
 * reads the status and body, then disconnects. The body must be written before the status is read,
 * because reading the status sends the request.
 */
package com.inmobi.gamecenter

import android.content.Context
import android.net.ConnectivityManager
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONException
import org.json.JSONTokener

object HttpClient {
    private const val TIMEOUT_MILLIS = 15_000

    /**
     * Without a known application or connectivity service the answer is true, and the request
     * itself decides.
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = SdkState.application
            ?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return true
        // A null network info counts as offline.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    /**
     * An https address gives an HttpsURLConnection.
     */
    fun openConnection(request: HttpRequest): HttpURLConnection {
        return (URL(request.url).openConnection() as HttpURLConnection).apply {
            requestMethod = request.requestType
            // Fifteen seconds for connecting and fifteen for each wait on data; when a wait runs
            // out, the read or connect throws SocketTimeoutException to the caller.
            connectTimeout = TIMEOUT_MILLIS
            readTimeout = TIMEOUT_MILLIS
            setRequestProperty("Accept", "application/json")
        }
    }

    fun writeBody(connection: HttpURLConnection, body: String?) {
        // A null body sends nothing and leaves output off, so a GET request carries no body.
        if (body == null) return
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
    }

    /**
     * Reads the status and body, then closes the connection. String gives the body text; any other
     * type gets the parsed JSON value (JSONObject, JSONArray, ...) when it is of that type.
     */
    fun <T> readResponse(connection: HttpURLConnection, responseType: Class<T>): HttpResponse<T> {
        try {
            val statusCode = connection.responseCode
            // Statuses of 400 and above are read from the error stream, which can be null when the
            // server sent no body. In that case text and value both stay null.
            val stream = if (statusCode < 400) connection.inputStream else connection.errorStream
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
            // With String, the raw text comes back even when it is not JSON. With JSONObject, the
            // text "[1]" parses to a JSONArray, fails the isInstance check and gives a null body.
            // Malformed JSON also gives null instead of throwing.
            val value: Any? = if (text == null || responseType == String::class.java) text else try {
                JSONTokener(text).nextValue()
            } catch (e: JSONException) {
                null
            }
            return HttpResponse(statusCode, if (responseType.isInstance(value)) responseType.cast(value) else null)
        } finally {
            // Disconnect runs even when reading throws, so the exception reaches the caller after
            // the connection has been released.
            connection.disconnect()
        }
    }
}
