package com.miraren.matrimony

/**
 * Outcome of a payment request that is not carried by its own data: a server message to show
 * (Success), or a failed request with its network error code (Error, 1 = no internet).
 */
object MultiModeResultHelper {
    sealed class MultiModeResult {
        data class Success(val data: String) : MultiModeResult()
        data class Error(val code: Int) : MultiModeResult()
    }
}
