package auth.viewmodel

import app.model.ConfigManager
import app.model.ProfileRepository
import com.miraren.auth.OneShotValue
import com.miraren.VVPollApp
import com.miraren.model.json.GetJSONResponseHelper
import kotlinx.coroutines.CoroutineScope

/**
 * A successful Login reply: the session token, own profile id and registration request are kept,
 * then loginSuccess starts the community config load and stepperEvent(false) routes the user (true,
 * with no community yet, opens the community choice). A
 * reply that names another community goes to communityRedirect instead.
 */
class LoginCoroutine(
    private val viewModel: LoginViewModel,
    private val response: GetJSONResponseHelper.LoginResponse,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loginResponse = response
        // The account belongs to another community: the user picks it or this one first
        // (CommUserActivity, whose choice the stepper reads as result 251).
        if (response.RedirectCommunityID != 0 && response.RedirectCommunityID != ConfigManager.getInstance().config.CommunityID) {
            viewModel.communityRedirect.postValue(OneShotValue(response.RedirectCommunityID, null))
            return
        }
        val session = VVPollApp.instance.getSessionPrefs()
        session.editor.putString("token", response.AuthenticationToken)
        session.editor.apply()
        val profile = ProfileRepository.getInstance().getProfile()
        if (profile != null) {
            profile.ProfileID = response.OwnProfileID
            ProfileRepository.getInstance().cacheProfile(profile)
        }
        VVPollApp.setRegReqId(response.RegRequestID)
        VVPollApp.setRegReqStatus(response.RegRequestStatus)
        viewModel.isUserVerified = true
        viewModel.loginSuccess.postValue(true)
        // With no community joined yet (a new install) the stepper goes on to the community choice (true).
        viewModel.stepperEvent.postValue(VVPollApp.getMyCid() == 0)
    }
}
