package com.miraren.inbox.repository

import network.AppContainer
import kotlin.jvm.internal.Ref
import java.io.File

/**
 * Runs on cancellation: logs, then deletes the cache file, read from the shared ref at call time.
 */
class SaveContactsErrorHandler(
    private val repository: UserRepository,
    private val file: Ref.ObjectRef<File>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        AppContainer.logger().logInfo("Request SaveAllContacts")
        repository.deleteCacheFile(file.element)
    }
}
