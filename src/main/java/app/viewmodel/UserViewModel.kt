/*
 * Exposes user-related results to observers through LiveData and starts each request in
 * viewModelScope, so pending work is cancelled when the view model is cleared. Targeting results
 * come back as Resources wrapped in OneShotValue together with a tag. The other calls return
 * nothing here; their results go to the repository. Blocking work is switched to the IO
 * dispatcher, and LiveData values are then set back on the launching coroutine's context.
 */
package app.viewmodel

import app.inbox.MatchedProfileTargetingJob
import app.inbox.PersonalFeedsLoader
import app.inbox.fetchPremiumFamily
import app.inbox.getRegRequestStatus
import app.inbox.runRvcTokenFetch
import com.miraren.inbox.repository.UserRepository
import app.data.Resource
import app.data.Status
import com.miraren.auth.OneShotValue
import com.miraren.model.json.GetJSONResponseHelper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserViewModel(
    val repository: UserRepository
) : ViewModel() {

    var previewCandidates: ArrayList<GetJSONResponseHelper.PreviewCandidateView>? = null

    // ---------------------------------------------------------------------------
    // LIVEDATA
    // ---------------------------------------------------------------------------
    val matchedProfiles = MutableLiveData<OneShotValue<Resource<List<GetJSONResponseHelper.XFeedPersonalTargeting?>?>>?>()

    // Contact relations for the family tab
    val contactRelations = MutableLiveData<OneShotValue<Resource<List<GetJSONResponseHelper.XFeedPersonalTargeting?>?>?>>()

    val feeds = MutableLiveData<Resource<List<Any?>?>?>()
    val premiumFamilyEvent = MutableLiveData<OneShotValue<Unit?>?>()
    val refreshEvent = MutableLiveData<OneShotValue<Unit?>?>()

    // ---------------------------------------------------------------------------
    // FETCH TARGETING
    // ---------------------------------------------------------------------------

    // 'tag' identifies the fetch type, 'label' identifies the data source
    fun fetchMatchedProfileTargeting(tag: String?, label: String?, contactIds: List<Long?>?) {
        viewModelScope.launch {
            // The job runs on IO; its result, null included, is wrapped as SUCCESS with the
            // caller's label. The tag goes on the OneShotValue so that observers can tell the
            // fetch types apart.
            val rawResults: List<GetJSONResponseHelper.XFeedPersonalTargeting?>? =
                withContext(Dispatchers.IO, MatchedProfileTargetingJob(repository, contactIds, null) as suspend CoroutineScope.() -> List<GetJSONResponseHelper.XFeedPersonalTargeting?>?)
            // After withContext returns, the code is back on viewModelScope's main dispatcher, so
            // setting value directly is allowed.
            matchedProfiles.value = OneShotValue(
                Resource(Status.SUCCESS, rawResults, null, label),
                tag
            )
        }
    }

    // Contact relations for the family tab
    fun fetchContactRelations(contactIds: List<Long>) {
        viewModelScope.launch {
            // The fetcher publishes to contactRelations itself, and an exception from it ends this
            // coroutine.
            ContactRelationFetcher(this@UserViewModel, contactIds).fetch()
        }
    }

    // The RVC token of one relation; the result goes to repository.rvcTokenEvent.
    fun launchGetRvcTokenCoroutine(contactProfileId: Long, relativeProfileId: Long, candidateProfileId: Long) {
        viewModelScope.launch {
            repository.runRvcTokenFetch(contactProfileId, relativeProfileId, candidateProfileId)
        }
    }

    // The registration request's status; the result goes to repository.profileEvent.
    fun getRegRequestStatus() {
        viewModelScope.launch {
            repository.getRegRequestStatus()
        }
    }

    // The day's profile tasks (GetDynamicData, once a day); repository.profileUpdateResult tells when they are stored.
    fun loadUserActions() {
        viewModelScope.launch {
            fetchUserActions()
        }
    }

    fun fetchPremiumFamilyData() {
        viewModelScope.launch {
            // The repository call runs on IO, and this method neither returns nor publishes a
            // result.
            withContext(Dispatchers.IO) {
                repository.fetchPremiumFamily()
            }
        }
    }

    fun fetchRelationById(targetUserId: Long) {
        viewModelScope.launch {
            // PersonalFeedsLoader runs on IO for the target id. It returns Unit, so any output
            // goes through the repository it is given.
            withContext(Dispatchers.IO, PersonalFeedsLoader(targetUserId, this@UserViewModel.repository, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
