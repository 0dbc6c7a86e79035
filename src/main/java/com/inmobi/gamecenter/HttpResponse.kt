package com.inmobi.gamecenter

/**
 * The body is null when the server sent none or it is not of the requested type.
 */
class HttpResponse<T>(val statusCode: Int, val body: T?)
