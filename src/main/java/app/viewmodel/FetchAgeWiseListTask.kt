/*
 * Builds a FetchAgeWiseListCoroutine from the view model's repository, userId, token, filter and
 * optional profileIds, then calls its execute() on the IO dispatcher.
 */
package app.viewmodel

import app.inbox.FetchAgeWiseListCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Because the class implements suspend (CoroutineScope) -> Unit, an instance can be passed
 * directly as the block of a builder such as launch.
 */
internal class FetchAgeWiseListTask(
    private val viewModel: MatrimonyViewModel,
    private val userId: String,
    private val token: String,
    private val filter: String,
    private val profileIds: ArrayList<Long>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * invoke suspends until execute() returns, and a null profileIds is passed through unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository

        withContext(Dispatchers.IO) {
            FetchAgeWiseListCoroutine(
                repository,
                userId,
                token,
                filter,
                profileIds
            ).execute()
        }
    }
}
