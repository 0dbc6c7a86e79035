/*
 * Error always passes a null body, so only Success can carry one; both keep the status code.
 */
package com.selrofen.gamecentersdk

/**
 * A server answer: its status code and, on success, its body.
 */
sealed class ApiResult(val code: Int, val body: Any?) {
    class Success(code: Int, body: Any?) : ApiResult(code, body)

    class Error(code: Int, val message: String) : ApiResult(code, null)
}
