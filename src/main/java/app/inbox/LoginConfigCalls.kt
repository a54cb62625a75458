package app.inbox

import android.content.Context
import app.model.AppConfig
import app.model.ConfigManager
import app.model.ProfileRepository
import app.network.ApiRequest
import com.android.volley.Request
import com.miraren.VVPollApp
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * The server calls the login view model makes through its FeedFinder. Each runs a blocking
 * ApiRequest on the IO dispatcher; a failed request throws, so the callers' catch blocks see it.
 */

private fun fetch(url: String, params: HashMap<String, String>, tag: String): String =
    ApiRequest(url, params, null).fetchSync(tag, Request.Priority.HIGH, 0L, false, false)
        ?: throw Exception("11")

/** GetCommonConfig: the first call made before any community is joined. */
suspend fun FeedFinder.firstCallToBackend(): GetJSONResponseHelper.GetCommonConfigResponse =
    withContext(Dispatchers.IO) {
        val params = hashMapOf("f" to "GetCommonConfig")
        Gson().fromJson(
            fetch("https://www.config-host.example/CTM/NewAPI.aspx", params, "Request Common Config"),
            GetJSONResponseHelper.GetCommonConfigResponse::class.java
        )
    }

/** GetUIConfig on V1: OTP length and wait among the UI settings. */
suspend fun FeedFinder.updateCommonConfig(): GetJSONResponseHelper.GetUIConfigResponse =
    withContext(Dispatchers.IO) {
        val params = hashMapOf("f" to "GetUIConfig")
        Gson().fromJson(
            fetch(ConfigManager.getInstance().config.V1ApiUrl, params, "Request UI Config"),
            GetJSONResponseHelper.GetUIConfigResponse::class.java
        )
    }

/** The community's Config.json; null when it is not the requested community. */
suspend fun FeedFinder.updateCommunityConfig(commId: Int): AppConfig? =
    withContext(Dispatchers.IO) {
        val config = CommunityConfigCoroutine(commId)()
        if (config != null && config.CommunityID == commId) config else null
    }

/** Function=Register: registers this device for the logged-in user. */
suspend fun FeedFinder.registerDevice(): GetJSONResponseHelper.RegisterResponse =
    withContext(Dispatchers.IO) {
        val fcmToken = VVPollApp.instance.getSharedPreferences("CTFcmSettings", Context.MODE_PRIVATE)
            .getString("fcm_new_registration_id", "") ?: ""
        val params = hashMapOf(
            "Function" to "Register",
            "ClientID" to ProfileRepository.getInstance().profile.ClientID.toString(),
            "ClientOS" to "Android",
            "FCMTokenID" to fcmToken
        )
        Gson().fromJson(
            fetch(ConfigManager.getInstance().config.V1ApiUrl, params, "Request register device"),
            GetJSONResponseHelper.RegisterResponse::class.java
        )
    }
