package app.viewmodel

import com.miraren.model.json.GetJSONResponseHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.fetchRelationsAndAssociateWithCandidates(
    source: String,
   candidates: ArrayList<GetJSONResponseHelper.ShortlistCandidate>
) {
    val repository = repository
    withContext(Dispatchers.IO) {
        // The repository takes the candidates before the source, the reverse of this function's
        // parameter order.
        repository.associateRelationsWithCandidates(
            candidates,source
        )
    }
}

/**
 * Coroutine body the results screens launch in the view model's scope (CoroutineLauncher):
 * runs fetchRelationsAndAssociateWithCandidates; the list arrives in repository.shortlistResult.
 */
class FetchRelationsAndAssociateWithCandidatesContinuation(
    val viewModel: UserViewModel,
    val source: String,
    val candidates: ArrayList<GetJSONResponseHelper.ShortlistCandidate>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.fetchRelationsAndAssociateWithCandidates(source, candidates)
    }
}
