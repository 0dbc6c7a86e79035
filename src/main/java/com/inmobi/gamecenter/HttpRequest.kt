/*
 * An immutable request that HttpClient.openConnection turns into a connection. Only the builder
 * can create one, and each build copies the builder's current values, so a builder can be changed
 * and reused.
 */
package com.inmobi.gamecenter

class HttpRequest private constructor(val url: String,
                                      val requestType: String,
                                      val postBody: String?
) {
    /**
     * Builds a GET without a body unless requestType and postBody are set.
     */
    class HttpRequestBuilder(var url: String) {
        var requestType: String = "GET"
        var postBody: String? = null

        fun build(): HttpRequest = HttpRequest(url, requestType, postBody)
    }
}
