/*
 * Loads contact relations by running MatchedProfileTargetingJob on the IO dispatcher, then
 * publishes the list on userViewModel.contactRelations as a SUCCESS resource in a OneShotValue
 * tagged FAMILY_TAB.
 */
package app.viewmodel

import app.inbox.MatchedProfileTargetingJob
import app.data.Resource
import app.data.Status as ResourceStatus
import com.miraren.model.json.GetJSONResponseHelper
import kotlinx.coroutines.CoroutineScope
import com.miraren.auth.OneShotValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactRelationFetcher(private val userViewModel: UserViewModel, private val contactIds: List<Long>
) {

    suspend fun fetch() {
        val results = withContext(Dispatchers.IO, MatchedProfileTargetingJob(userViewModel.repository, contactIds, null) as suspend CoroutineScope.() -> List<GetJSONResponseHelper.XFeedPersonalTargeting?>?)

        // Reported as SUCCESS even when the list is null; an exception from the job is not caught
        // here and reaches the caller.
        userViewModel.contactRelations.value =
            OneShotValue(Resource(ResourceStatus.SUCCESS, results, null, "Contact Relations"), "FAMILY_TAB")
    }
}
