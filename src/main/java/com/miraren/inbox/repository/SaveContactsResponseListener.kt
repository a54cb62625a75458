/*
 * Completes the SaveAllContacts coroutine and deletes the uploaded temp file on both the error
 * path and the success path. The file is held in a Ref.ObjectRef and read only when a callback
 * runs, so whichever file is in the ref at that moment gets deleted. SaveContactsErrorHandler does
 * the same deletion on cancellation.
 */
package com.miraren.inbox.repository

import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import app.network.NetworkListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref
import java.io.File

class SaveContactsResponseListener(
    private val continuation: CancellableContinuation<GetJSONResponseHelper.SaveAllContactsResponse>,
    private val repository: UserRepository,
    private val file: Ref.ObjectRef<File>
) : NetworkListener {
    override fun networkReqErrorListener(error: String?, errorCode: Int) {
        if (continuation.isActive)
            continuation.resumeWithException(Exception("Network request failed with error code: $errorCode"))

        // Runs even when the continuation was no longer active and therefore was not resumed.
        repository.deleteTempFile(file.element)
    }

    override fun networkReqSuccessListener(url: String?, function: String?, response: String?)
    {
        // The finally below deletes the file on a parse success, on a parse failure, and when
        // resuming is skipped because the continuation is inactive.
        try
        {
            val gson = Gson()
            val saveContactsResponse =
                gson.fromJson(response, GetJSONResponseHelper.SaveAllContactsResponse::class.java)

            if (continuation.isActive)
                continuation.resume(saveContactsResponse)
        }
        catch (ex: Exception)
        {
            if (continuation.isActive)
                continuation.resumeWithException(Exception("Error parsing save contacts response"))
        }
        finally
        {
            // Always clean up the file
            repository.deleteTempFile(file.element)
        }
    }
}
