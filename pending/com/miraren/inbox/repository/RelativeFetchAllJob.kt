/*
 * Fetches and saves every relative token concurrently in the caller's scope, with one
 * RelativeProfileSaveTask per token. It waits for all of them, then sends the profile IDs that
 * were saved to the repository as one batch.
 */
package com.miraren.inbox.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class RelativeFetchAllJob(
    private val fetchList: List<String>,
    private val repository: UserRepository,
    private val forceRefresh: Boolean
) {
    public suspend fun run(scope: CoroutineScope) {
        val jobs = fetchList.map { token ->
            scope.async { RelativeProfileSaveTask(repository, forceRefresh, token).run() }
        }
        val savedIds = jobs.awaitAll().filterNotNull()
        // Nothing is sent when no task returned an ID, which includes an empty token list.
        if (savedIds.isNotEmpty()) {
            repository.saveRelativeProfileIdsAsync(savedIds)
        }
    }
}
