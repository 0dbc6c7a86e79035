/*
 * Talks to the game center server over HttpURLConnection, built on ApiClient for opening the
 * connection and reading and writing bodies. registerUser posts a JSON body, while fetchConfig
 * sends its values in the query and uses the ETag kept in ConfigStore to ask only for a changed
 * config. Both methods disconnect in a finally block, so an exception anywhere still releases the
 * connection. fetchConfig reads GameCenterSDK.instance, so it works only after initForIGC has run.
 */
package com.selrofen.gamecentersdk

import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URLEncoder

/**
 * The SDK's user and config calls (sdk/user, sdk/config below igc.server).
 */
object ConfigApi {
    private val gson = Gson()

    /**
     * Posts the parameters with the userId as JSON; the body of a 200 answer is the result.
     */
    fun registerUser(userId: String, params: HashMap<String, Any?>, gcKey: String): ApiResult {
        val connection = ApiClient.open("sdk/user", gcKey)
        try {
            // The params are copied first, so the caller's map is left unchanged. A "userId" key
            // already in params is overwritten by the argument.
            ApiClient.writeJson(connection, gson.toJson(HashMap(params).apply { put("userId", userId) }))
            val code = connection.responseCode
            // The body is read before the status is checked, but only a 200 answer uses it.
            val text = ApiClient.readBody(connection)
            return if (code == HttpURLConnection.HTTP_OK) ApiResult.Success(code, text)
            else ApiResult.Error(code, connection.responseMessage.orEmpty())
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Gets the config with the parameters in the query. The stored ETag goes in If-None-Match, so
     * an unchanged config answers 304 (an Error with that code); a 200 body is a ConfigResponse and
     * its ETag is stored.
     */
    fun fetchConfig(userId: String, params: HashMap<String, Any?>, gcKey: String): ApiResult {
        // A null value drops its key, and "userId" replaces any entry of that name. For example,
        // params {lang=en, x=null} with userId "u 1" gives "lang=en&userId=u+1". The order of keys
        // follows the HashMap's iteration, so it is not fixed.
        val query = (params + ("userId" to userId)).entries.filter { it.value != null }
            .joinToString("&") { encode(it.key) + "=" + encode(it.value.toString()) }
        val configStore = ConfigStore(GameCenterSDK.instance.app())
        val connection = ApiClient.open("sdk/config?$query", gcKey)
        try {
            // The stored tag must be set before responseCode, because reading responseCode sends
            // the request.
            configStore.etag?.let { connection.setRequestProperty("If-None-Match", it) }
            val code = connection.responseCode
            // A 304 for an unchanged config also returns here, so the stored ETag and config stay
            // as they were.
            if (code != HttpURLConnection.HTTP_OK) {
                return ApiResult.Error(code, connection.responseMessage.orEmpty())
            }
            val body = gson.fromJson(ApiClient.readBody(connection), ConfigResponse::class.java)
            // The tag is stored only after the body has parsed. If Gson throws, the old tag stays
            // and the next call asks again.
            connection.getHeaderField("ETag")?.let { configStore.etag = it }
            return ApiResult.Success(code, body)
        } finally {
            connection.disconnect()
        }
    }

    /**
     * URLEncoder uses form encoding: a space becomes "+" and "&" becomes "%26".
     */
    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
