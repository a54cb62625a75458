/*
 * Uploads preferences by writing them as JSON into a temp file in the app cache and sending that
 * file as the LocalPrefs parameter of a POST whose Function header is SaveUserLocalPreference.
 * SaveUserPrefsResponseListener resumes the suspended caller with the parsed response or an
 * exception. The temp file outlives the suspension and is removed by the outer finally after a
 * normal or failed result.
 */
package com.miraren.inbox.repository

import com.android.volley.Request
import com.miraren.VVPollApp
import com.miraren.model.json.CTLocalPrefs
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.model.UserSession
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import network.ApiRequest
import java.io.File
import kotlin.coroutines.resumeWithException

suspend fun uploadMergedPrefsCoroutine(prefs: CTLocalPrefs): GetJSONResponseHelper.SaveUserLocalPreferenceResponse {
    // Declared outside the suspend block so the outer finally can reach it; it stays null if
    // createTempFile throws, and the finally then has nothing to delete.
    var createdTempFile: File? = null
    try {
    return suspendCancellableCoroutine { continuation ->
        try
        {
            val gson = Gson()

            val context = VVPollApp.getInstance().applicationContext

            val tempFile = File.createTempFile("local_prefs", ".txt", context.cacheDir)
            // Set before the JSON is written, so a failed writeText still leaves the file
            // registered for deletion.
            createdTempFile = tempFile
            val prefsJson = gson.toJson(prefs)
            tempFile.writeText(prefsJson)

            val httpParams = HashMap<String, Any>()
            val headers: MutableMap<String, String> = HashMap()
            headers["Function"] = "SaveUserLocalPreference"

            // The file object itself, not its text, goes into the params map that sendWithParams
            // receives.
            httpParams["LocalPrefs"] = tempFile

            val apiRequest = ApiRequest(
                Request.Method.POST,
                UserSession.instance().serverUrl(),
                headers,
                SaveUserPrefsResponseListener(continuation)
            )

            apiRequest.method = 1

            apiRequest.sendWithParams(
                "Request SaveUserPrefs",
                Request.Priority.IMMEDIATE,
                0,
                false,
                httpParams
            )

        }
        catch (e: Exception)
        {
            // File or send failures resume with the original exception; the outer finally then
            // removes any file already created.
            if (continuation.isActive)
                continuation.resumeWithException(e)
        }

        continuation.invokeOnCancellation(SaveUserPrefsErrorHandler)
    }
    } catch (e: CancellationException) {
        // The request goes on after a cancel and still reads the file, so it is left in place.
        createdTempFile = null
        throw e
    } finally {
        // Reached after a success or a non-cancellation failure; delete quietly returns false if
        // the file is already gone.
        createdTempFile?.delete()
    }
}
