package com.miraren.inbox.repository

import app.network.VolleyManager
import kotlin.jvm.internal.Ref
import java.io.File

/**
 * Runs on cancellation: cancels the pending SaveAllContacts request, then deletes the cache file, read from the shared ref at call time.
 */
class SaveContactsErrorHandler(
    private val repository: UserRepository,
    private val file: Ref.ObjectRef<File>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        VolleyManager.getInstance().cancelPendingRequests("Request SaveAllContacts")
        repository.deleteTempFile(file.element)
    }
}
