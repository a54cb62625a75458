/*
 * Looks up the status of one payment transaction by its ID as a suspend call. The request is fired
 * with a callback listener. A parsed GetTransactionStatusResponse resumes the coroutine, while a
 * parse failure or network error resumes it with an exception. Cancelling the caller asks
 * VolleyManager to cancel the request by its label.
 */
package payment

import app.auth.ContinuationHelper
import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object TransactionStatusFetcher {

    suspend fun fetch(
        transactionId: Long
    ): GetJSONResponseHelper.GetTransactionStatusResponse {

        return suspendCancellableCoroutine { cont ->

            val params = HashMap<String, String>()
            params["f"] = "GetTransactionStatus"
            // The transaction ID goes out as decimal text, so 1234 becomes "1234".
            params["TransactionID"] = transactionId.toString()

            val request = ApiRequest(
                ConfigManager.getInstance().config.V1ApiUrl,
                params,
                object : NetworkListener {

                    override fun networkReqSuccessListener(
                        requestType: String,
                        url: String,
                        resp: String
                    ) {
                        try {
                            cont.resume(
                                Gson().fromJson(
                                    resp,
                                    GetJSONResponseHelper.GetTransactionStatusResponse::class.java
                                )
                            )
                        } catch (e: Exception) {
                            // Any Gson failure becomes an exception with message 11, so the parse
                            // error's own detail is not passed on.
                            ContinuationHelper.resumeWithException(Exception("11"), cont)
                        }
                    }

                    override fun networkReqErrorListener(
                        requestType: String,
                        error: Int
                    ) {
                        // The integer error code is turned into the exception message by string
                        // concatenation.
                        ContinuationHelper.resumeWithException(Exception("" + error), cont)
                    }
                }
            )

            request.fetch(
                "Request Transaction Status",
                Request.Priority.HIGH,
                0L,
                false,
                false
            )

            cont.invokeOnCancellation {
                VolleyManager.getInstance().cancelRequest(
                    "Request Transaction Status"
                )
            }
        }
    }
}
