/*
 * Uploads the user's merged local preferences to the V1 API as a multipart file and returns the
 * server's parsed reply. The preferences are serialized to JSON and written to a temporary file in
 * the app cache directory, which is sent as the LocalPrefs part next to a Function form field. The
 * temporary file is deleted on a transport error, on success, on any exception while building the
 * request, and on cancellation. Transport and parse failures reach the caller as exceptions.
 */
package app.inbox

import com.android.volley.Request
import com.miraren.VVPollApp
import com.miraren.inbox.repository.UserRepository
import com.miraren.model.json.CTLocalPrefs
import com.miraren.model.json.GetJSONResponseHelper.SaveUserLocalPreferenceResponse
import com.google.gson.Gson
import app.auth.ContinuationHelper
import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun UserRepository.uploadMergedPrefsToServer(prefs : CTLocalPrefs?): SaveUserLocalPreferenceResponse? {
    val requestId = "Request SaveUserPrefs"
    return suspendCancellableCoroutine { continuation ->
        var tempFileRef: File? = null
        try {
            // save the local preferences and upload them to the server
            val gson = Gson()
            // Gson turns null prefs into the JSON literal "null", so a file is still written and
            // uploaded.
            val mergedJson = gson.toJson(prefs)
            val tempFile = File.createTempFile(
                "local_prefs", ".txt",
                VVPollApp.instance.applicationContext.cacheDir
            )
            tempFileRef = tempFile
            tempFile.writeText(mergedJson)
            // File parts and text fields travel in separate maps: reqParam goes to the constructor
            // and reqData goes to postMultipart.
            val reqData = HashMap<String, File>()
            val reqParam = HashMap<String, String>()
            reqParam["Function"] = "SaveUserLocalPreference"
            reqData["LocalPrefs"] = tempFile
            val saveUserLocalPrefRequest = ApiRequest(
                1,
                ConfigManager.getInstance().config.V1ApiUrl,
                reqParam,
                object : NetworkListener {
                    override fun networkReqErrorListener(tag: String?, errorCode: Int) {
                        // The file is deleted before resuming in both listener paths, so it is
                        // removed whatever the outcome.
                        tempFile.delete()
                        if (continuation.isActive) {
                            ContinuationHelper.resumeWithException(
                                Exception("Network request failed with error code: $errorCode"),
                                continuation
                            )
                        }
                    }

                    override fun networkReqSuccessListener(
                        tag: String?,
                        requestUrl: String?,
                        responseString: String?
                    ) {
                        tempFile.delete()
                        try {

                            val response = Gson().fromJson(
                                responseString,
                                SaveUserLocalPreferenceResponse::class.java
                            )

                            // If Gson returns null for the response, the caller receives null
                            // rather than an exception.
                            if (continuation.isActive) {
                                continuation.resume(response)
                            }
                        } catch (_: Exception) {
                            if (continuation.isActive) {
                                ContinuationHelper.resumeWithException(
                                    Exception("Error parsing Save local Prefs response"),
                                    continuation
                                )
                            }
                        }
                    }
                },
                true
            )

            saveUserLocalPrefRequest.maxRetries = 1
            saveUserLocalPrefRequest.postMultipart(
                requestId,
                Request.Priority.IMMEDIATE,
                reqData
            )

        } catch (e: Exception) {
            // The safe call covers failures that happen before the temporary file exists.
            tempFileRef?.delete()
            if (continuation.isActive) {
                ContinuationHelper.resumeWithException(e, continuation)

            }
        }
        // Cancel the pending request if the coroutine is cancelled
        continuation.invokeOnCancellation {
            VolleyManager.getInstance().cancelPendingRequests(requestId)
            // File.delete only returns false when the file is already gone, so deleting it again
            // after a listener has already removed it does no harm.
            tempFileRef?.delete()
        }
    }
}
