package com.miraren.inbox.repository

import app.model.ConfigManager
import app.network.ApiRequest
import com.android.volley.Request
import com.miraren.model.json.GetJSONResponseHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * UserRepository.syncAllContacts: the device contacts go to the server as a JSON file
 * (f=SaveAllContacts). The temp file is deleted by the listener on every answer, and by the
 * cancel handler when the call is cancelled. No contacts, or no temp file, gives null.
 */
class FetchCtContactAction(private val repository: UserRepository) {

    suspend fun run(): GetJSONResponseHelper.SaveAllContactsResponse? {
        val json = repository.getAllContactsJson() ?: return null
        val file = Ref.ObjectRef<File>()
        file.element = repository.writeTempContactsFile(json) ?: return null
        return suspendCancellableCoroutine { cont ->
            try {
                val params = HashMap<String, String>()
                params["f"] = "SaveAllContacts"
                val request = ApiRequest(Request.Method.POST, ConfigManager.getInstance().config.V1ApiUrl, params,
                    SaveContactsResponseListener(cont, repository, file), true)
                val body = HashMap<String, Any>()
                body["Contacts"] = file.element
                request.postMultipart("Request SaveAllContacts", Request.Priority.LOW, body)
            } catch (e: Exception) {
                repository.deleteTempFile(file.element)
                if (cont.isActive) cont.resumeWith(Result.failure(e))
            }
            cont.invokeOnCancellation(SaveContactsErrorHandler(repository, file))
        }
    }
}
