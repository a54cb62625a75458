/*
 * Returns the GetIsPremiumFamily response, reading the Volley cache first and calling the API only
 * when no unexpired entry exists. A throwaway ApiRequest built with the same URL and params
 * supplies the cache key. Only the network path suspends. On that path, errors and bad JSON yield
 * null rather than an exception.
 */
package com.miraren.inbox.repository

import com.android.volley.Request
import com.miraren.AppUtils
import com.miraren.model.ServerConfig
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import network.ApiRequest
import network.NetworkResponseListener
import network.VolleySingleton

private suspend fun fetchIsPremiumFamilyFromServer(): GetJSONResponseHelper.GetIsPremiumFamilyResponse? {
    val url = ServerConfig.getInstance().getApiUrl()
    val params = mapOf("f" to "GetIsPremiumFamily")

    // Built only to derive the cache key of this request
    val parsedReq = ApiRequest(url, params, object : NetworkResponseListener {
        override fun networkReqErrorListener(tag: String?, errorStatus: Int) {}

        override fun networkReqSuccessListener(ri: String, partialUrl: String, response: String) {}
    })
    val cacheKey = parsedReq.buildCacheKey()
    val cache = VolleySingleton.getInstance().getRequestQueue().cache
    val cachedEntry = cache.get(cacheKey)
    val currentTimeMs = System.currentTimeMillis()

    // Volley's ttl is an absolute expiry time in milliseconds. With ttl 1,000,500 and now
    // 1,000,000, the cached JSON is returned without a network call. A missing or expired entry
    // falls through to the request.
    if (cachedEntry?.let { it.ttl > currentTimeMs } == true) {
        val cachedJson = String(cachedEntry.data)
        // Unlike the network path, a parse failure here is not caught and propagates to the
        // caller.
        return Gson().fromJson(cachedJson, GetJSONResponseHelper.GetIsPremiumFamilyResponse::class.java)
    }

    return suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation {
            VolleySingleton.getInstance().cancelPendingRequests("Request Premium Family Check")
        }

        val listener = object : NetworkResponseListener {
            override fun networkReqErrorListener(tag: String?, errorStatus: Int) {
                // A network error yields null, the same as a failed parse, so callers cannot tell
                // the two apart.
                if (cont.isActive) cont.resume(null)
            }

            override fun networkReqSuccessListener(ri: String, partialUrl: String, response: String) {
                val result = try {
                    Gson().fromJson(response, GetJSONResponseHelper.GetIsPremiumFamilyResponse::class.java)
                } catch (e: Exception) {
                    null
                }
                if (cont.isActive) cont.resume(result)
            }
        }
        // Unlike the other calls here, this one queues at IMMEDIATE priority and passes
        // AppUtils.getCacheDuration() and true instead of 0L and false.
        ApiRequest(url, params, listener)
            .execute(
                "Request Premium Family Check",
                Request.Priority.IMMEDIATE,
                AppUtils.getCacheDuration(),
                true
            )
    }
}
