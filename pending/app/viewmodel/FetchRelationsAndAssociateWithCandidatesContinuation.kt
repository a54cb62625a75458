package app.viewmodel

import com.miraren.model.json.GetJSONResponseHelper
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
