/*
 * Requests a payment transaction ID and URL for one candidate profile and product, suspending
 * until the response is parsed or an error arrives. All five arguments are put into the request
 * parameters as text. Once the request is started, the GST name and number are also saved to
 * preferences. Cancelling the coroutine asks VolleyManager to cancel the request.
 */
package payment

import android.content.Context
import app.auth.ContinuationHelper
import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.AppUtils
import com.miraren.VVPollApp
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object PaymentTransactionFetcher {

    suspend fun fetch(
        candidateProfileId: Long,
        productId: String,
        paymentMode: String,
        gstNumber: String,
        gstName: String
    ): GetJSONResponseHelper.GetPaymentTransactionIDAndUrlResponse {

        return suspendCancellableCoroutine { cont ->

            val params = HashMap<String, String>()
            params["f"] = "GetPaymentTransactionIDAndUrl"
            // The profile ID is sent as decimal text. Empty GST strings are still put into the
            // map.
            params["CandidateProfileID"] = candidateProfileId.toString()
            params["ProductID"] = productId
            params["PaymentMode"] = paymentMode
            params["GSTNumber"] = gstNumber
            params["GSTName"] = gstName

            val request = ApiRequest(
                ConfigManager.getInstance().config.V1ApiUrl,
                params,
                object : NetworkListener {

                    override fun networkReqSuccessListener(
                        requestType: String,
                        url: String,
                        resp: String
                    ) {
                        // A response that cannot be parsed is reported as an exception with
                        // message 11, while network errors carry their numeric code.
                        try {
                            cont.resume(
                                Gson().fromJson(
                                    resp,
                                    GetJSONResponseHelper.GetPaymentTransactionIDAndUrlResponse::class.java
                                )
                            )
                        } catch (e: Exception) {
                            ContinuationHelper.resumeWithException(Exception("11"), cont)
                        }
                    }

                    override fun networkReqErrorListener(
                        requestType: String,
                        error: Int
                    ) {
                        ContinuationHelper.resumeWithException(Exception("" + error), cont)
                    }
                }
            )

            request.fetch(
                "Request Payment Transaction ID",
                Request.Priority.HIGH,
                0L,
                false,
                false
            )

            // Save GST details to preferences
            val prefs = VVPollApp.instance
                .applicationContext
                .getSharedPreferences("CTPayment", Context.MODE_PRIVATE)

            // These preferences are written whether or not the request later succeeds, and apply
            // queues the disk write without waiting for it. A failure here is only logged and does
            // not touch the continuation.
            try {
                val editor = prefs.edit()
                editor.putString("CTPaymentGSTName", gstName)
                editor.putString("CTPaymentGSTNumber", gstNumber)
                editor.apply()
            } catch (e: Exception) {
                AppUtils.logThrowableGlobal(e)
            }

            // The cancel call names the same label that was given to fetch, so the two strings
            // have to stay identical.
            cont.invokeOnCancellation {
                VolleyManager.getInstance().cancelRequest(
                    "Request Payment Transaction ID"
                )
            }
        }
    }
}
