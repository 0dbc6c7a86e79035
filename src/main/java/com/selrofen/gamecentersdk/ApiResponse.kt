/*
 * Success carries the body. Failure carries the status and formats it with the reason, e.g. "500
 * Internal Server Error".
 */
package com.selrofen.gamecentersdk

sealed class ApiResponse<out T> {
    class Success<T>(val body: T) : ApiResponse<T>()

    class Failure(val code: Int, private val error: String) : ApiResponse<Nothing>() {
        fun message(): String = "$code $error"
    }
}
