/*
 * Suspends on one GetDynamicData request. The listener resumes the continuation with the reply or
 * with null, and cancelling the coroutine cancels requests tagged "Request GetDynamicData" through
 * UserActionsFromServerErrorHandler.
 */
package app.inbox

import app.auth.ContinuationHelper
import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import com.android.volley.Request
import com.miraren.model.json.GetDynamicDataResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.HashMap

/**
 * Suspend function for the GetDynamicData API call.
 * 
 * @return GetDynamicDataResponse or null when the server returns no usable data
 */
internal suspend fun fetchUserActionsFromServer(): GetDynamicDataResponse? =
    suspendCancellableCoroutine { cont ->
        try {
            val params = HashMap<String, String>()
            params["f"] = "GetDynamicData"
            val listener: NetworkListener = UserActionsFromServerListener(cont)
            val request = ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, listener)
            // Unlike the age-wise list request, this one sets maxRetries to 1 explicitly.
            request.maxRetries = 1
            // This tag has to match the one UserActionsFromServerErrorHandler cancels.
            request.fetch(
                "Request GetDynamicData",
                Request.Priority.HIGH,
                0,
                false,
                false
            )
        } catch (e: Exception) {
            if (cont.isActive) {
                // A failure while building or queuing the request reaches the caller as an
                // exception, unlike network errors, which the listener turns into null.
                ContinuationHelper.resumeWithException(e, cont)
            }
        }
        cont.invokeOnCancellation(UserActionsFromServerErrorHandler)
    }
