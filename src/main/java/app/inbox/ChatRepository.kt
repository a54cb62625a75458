/*
 * Keeps the inbox's chat and config state: public MutableLiveData fields that screens observe, and
 * methods that call the chat API, store the results in AppDatabase and publish the outcome to
 * those fields. Chat calls first get a bearer token through fetchSessionToken, which runs on
 * Dispatchers.IO, and stop quietly when it is null. The loaded flag on
 * ChatApiUrlResolver.Provider, set in loadUiConfig, is shared state that clearChatSessionToken and
 * buildDeliveryReportMap check before any chat work. Config text goes through parseConfig, then
 * loadConfig, which calls saveConfig and handleWelcomeMessage. saveConfig copies the UI flags that
 * loadUiConfig wrote into the current config, so they survive the swap. Some methods set LiveData
 * with value and must run on the main thread, while others use postValue and can run on any
 * thread.
 */
package app.inbox

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.chat.ChatDataSource
import app.chat.ChatUtils
import app.feed.AppExecutors
import app.model.AppConfig
import app.model.ConfigManager
import app.model.ProfileRepository
import app.network.ApiRequest
import app.profiles.ChatApiUrlResolver
import app.data.Resource
import app.data.Status
import app.web.UrlCaller
import com.miraren.ActivityLogger
import com.miraren.AppDatabase
import com.miraren.AppUtils
import com.miraren.VVPollApp
import com.miraren.VolleyCacheHelper
import com.miraren.auth.OneShotValue
import com.miraren.chat.model.json.ChatDeliveryReport
import com.miraren.chat.model.json.ChatMessage
import com.miraren.chat.model.json.GetDeletedMessagesResponse
import com.miraren.model.json.Feed
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.preference.CTPrefManager
import com.miraren.translation.CTLangManager
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class ChatRepository {

    // region LiveData
    val uiConfigLiveData = MutableLiveData<GetJSONResponseHelper.GetUIConfigResponse>()
    val configResponseLiveData = MutableLiveData<ConfigResponse>()
    val booleanLiveData = MutableLiveData<Boolean>()
    val unreadCountLiveData = MutableLiveData<Int>()
    /**
     * Each alias such as unreadCount refers to the same MutableLiveData object as its field, not a
     * copy, so a write to either is seen by observers of both; the pairs below follow the same
     * pattern.
     */
    val unreadCount = unreadCountLiveData

    val chatStatusLiveData    = MutableLiveData<Boolean>()
    val chatStatus            = chatStatusLiveData
    val sessionTokenLiveData  = MutableLiveData<OneShotValue<Boolean>>()
    val sessionToken          = sessionTokenLiveData
    val blockStatusLiveData   = MutableLiveData<OneShotValue<Boolean>>()
    val blockStatus           = blockStatusLiveData

    val blockedProfilesLiveData = MutableLiveData<OneShotValue<Resource<Boolean>>>()
    val blockedProfiles         = blockedProfilesLiveData
    val blockResultLiveData     = MutableLiveData<OneShotValue<Resource<Boolean>>>()
    val blockResult             = blockResultLiveData

    /**
     * Starts at false rather than empty, so an observer receives a value as soon as it attaches.
     */
    val welcomeLiveData         = MutableLiveData(false)
    val welcome                 = welcomeLiveData
    val deliveryReportLiveData  = MutableLiveData<Resource<Int>>()
    val unreadChatsCountLiveData = MutableLiveData<OneShotValue<Resource<Int>>>()
    val deleteChatsResult = MutableLiveData<app.profiles.Results>()
    // endregion


    fun clearChatSessionToken(toProfileID: Long) {
        // Fire-and-forget: errors while building the request are logged, and the reply is never
        // read.
        try {
            val apiUrl = ChatApiUrlResolver.Provider.getInstance()
                .getApiUrlForChat(ProfileRepository.getInstance().getProfileId())
            // The request is sent only when the resolver has a URL for the current profile and the
            // loaded flag is true; otherwise the method does nothing.
            if (apiUrl.isNotEmpty() && ChatApiUrlResolver.Provider.getInstance().loaded) {
                val params = HashMap<String, String>()
                params["f"] = "GetChatSessionToken"
                // A toProfileID of 0 sends only the function name, with no ToProfileID or SRToken.
                if (toProfileID != 0L) {
                    params["ToProfileID"] = toProfileID.toString()
                    params["SRToken"] = buildSessionToken(toProfileID)
                }
                // The resolved apiUrl only decides whether to call; the request itself is built on
                // the config's V1ApiUrl.
                val requestUrl = ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, null).url
                callChatApiInBackground(requestUrl)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("CTChatAPI clearChatSessionToken error:", e, true)
        }
    }

    /**
     * Only the network load runs on IO; the rest runs on the caller's dispatcher, and
     * chatStatusLiveData is set with value, so the caller must be on the main thread. A null
     * response changes nothing and skips onLoaded.
     */
    suspend fun loadUiConfig(onLoaded: suspend () -> Unit) {
        val response: GetJSONResponseHelper.GetUIConfigResponse? =
            withContext(Dispatchers.IO) { UIConfigLoader().loadUIConfigFromServer() }
        if (response == null) return

        // Config update
        val config = ConfigManager.getInstance().config
        // These flags live only in the in-memory config; saveConfig copies them onto each newly
        // parsed config so a config reload does not drop them.
        config.apply {
            isCallSupportVisible         = response.IsCallSupportVisible
            isContactPermissionCancellable = response.IsContactPermissionCancellable
            isAllowChangeCommunity       = response.IsAllowChangeCommunity
            isShowMessagePrivacyOption   = response.IsShowMessagePrivacyOption
            isShowPhotoUpdateNote        = response.IsShowPhotoUpdateNote
            waJoinMessage                = response.WAJoinMessage
            waJoinMessageNative          = response.WAJoinMessageNative
            waGroupLink                  = response.WAGroupLink
            scrollBannerGrouping         = response.ScrollBannerGrouping
        }

        val impersonationMode = CTPrefManager().getPref(false, "is_impersonation_mode") as Boolean
        val apiUrlResolver = ChatApiUrlResolver.Provider.getInstance()
        // Premium chat is available only when the server enables it and impersonation mode is off.
        // Every later check of loaded reads this result.
        apiUrlResolver.loaded = response.IsPremiumChatEnabled && !impersonationMode

        val sp = VVPollApp.instance.getApplicationContext()
            .getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE)
        // An empty or null grouping leaves the previously stored preference unchanged.
        if (!response.ScrollBannerGrouping.isNullOrEmpty()) {
            sp.edit().apply {
                response.ScrollBannerGrouping?.let { putString("ScrollBannerGrouping", it) }
                apply()
            }
        }
        // The names are updated only when both are non-empty, and only then is chatStatusLiveData
        // set to true.
        if (!response.SamajName.isNullOrEmpty() && !response.SamajNameNative.isNullOrEmpty()) {
            VVPollApp.setCommName(response.SamajName)
            VVPollApp.setCommNativeName(response.SamajNameNative)
            chatStatusLiveData.value = true
        }

        // When premium chat is disabled, onLoaded is not called, but the config and name updates
        // above have already been applied.
        if (!response.IsPremiumChatEnabled) return

        onLoaded()
    }

    /**
     * Expects an object with a "Config" array and reads only its first element. A missing key, an
     * empty array or a wrong type throws JSONException, which is logged and turned into null.
     */
    fun parseConfig(responseString: String?): AppConfig? {
        if (responseString.isNullOrEmpty()) return null
        return try {
            val jsonObject = JSONObject(responseString)
            val jsonArray  = jsonObject.getJSONArray("Config")
            val c          = jsonArray.getJSONObject(0)
            AppConfig().apply {
                ApiUrl   = c.getString("ApiUrl")
                V1ApiUrl = c.getString("V1ApiUrl")
                Index    = c.getString("Index")
                val surnameArray = c.getJSONArray("Surname")
                // The JSON string array is flattened into one comma-separated string, for example
                // ["A","B"] becomes "A,B".
                Surname  = MutableList(surnameArray.length()) { surnameArray.getString(it) }
                    .joinToString(separator = ",")
                AppPath  = c.getString("AppPath")
                AppVersion       = c.getString("AppVersion")
                ScheduleInterval = c.getString("ScheduleInterval")
                CommunityID      = c.getInt("CommunityID")
                messageLimitForDeletion   = c.getInt("MessageLimitForDeletion")
                thumbnailLimitForDeletion = c.getInt("ThumbnailLimitForDeletion")
                VPSite               = c.getString("VPSite")
                MessagePOSTUrl       = c.getString("MessagePOSTUrl")
                // Only the exact string "true" gives 1; any other value, including "True", gives
                // 0.
                IsVastipatrakMenu    = if (c.getString("IsVastipatrakMenu") == "true") 1 else 0
                IsProfileMenu        = if (c.getString("IsProfileMenu")     == "true") 1 else 0
                IsGroupMenu          = if (c.getString("IsGroupMenu")       == "true") 1 else 0
                IsSettingMenu        = if (c.getString("IsSettingMenu")     == "true") 1 else 0
                IsMessagePostMenu    = if (c.getString("IsMessagePostMenu") == "true") 1 else 0
                UpdateReminderDays   = c.getString("UpdateReminderDays")
                IsForceUpdate        = if (c.getString("IsForceUpdate")     == "true") 1 else 0
                ContactNumber        = c.getString("ContactNumber")
                SplashInterval       = c.getInt("SplashInterval")
                SplashGap            = c.getInt("SplashGap")
                // CommunityID here is the property set a few lines above in this apply block, so
                // getDefaultLanguage sees the new community's ID.
                DefaultLanguage      = getDefaultLanguage(CommunityID, c.getString("DefaultLanguage"))
            }
        } catch (e: JSONException) {
            AppUtils.logThrowableGlobal(e)
            null
        }
    }

    /**
     * A full sync, with each step depending on the previous one: token, new updates, local save,
     * batch confirmation, delivery map, and then the status report. A null at any step ends the
     * sync without an error.
     */
    suspend fun getChatDeliveryReadReport(communityId: String) {

        // Not logged in: disable premium chat and reset the unread count
        if (!AppUtils.isMemberLoggedIn()) {
            // Logged out: chat is switched off, the unread count is reset and a false token result
            // is published. Both value writes require the main thread.
            ChatApiUrlResolver.Provider.getInstance().loaded = false
            updateUnreadChatCount()
            sessionTokenLiveData.value = OneShotValue(false, null)
            return
        }

        // Obtain session token
        val bearerToken = fetchSessionToken(0L) ?: return

        // Fetch new messages and status updates
        val newMessagesResponse =
            withContext(Dispatchers.IO) { NewMessageUpdatesCoroutine(bearerToken) } ?: return

        // Save new records
        val currentProfileID = ProfileRepository.getInstance().getProfileId()
        // Updates are saved only when there are some and the current profile ID is non-zero.
        val newMessagesCount =
            if (newMessagesResponse.getUpdates().size > 0 && currentProfileID != 0L) {
                ChatUtils.saveChatRecords(newMessagesResponse.getUpdates(), false, currentProfileID)
            } else 0

        // Confirm receipt of the update batch
        if (newMessagesResponse!!.getUpdateBatchID() != 0L) {
            withContext(Dispatchers.IO) {
                ConfirmUpdatesReceiptCoroutine(newMessagesResponse.getUpdateBatchID(), bearerToken)
            }
        }

        // Build delivery report map (DB read part via try/catch)
        val deliveryReportMap: HashMap<String, ArrayList<ChatDeliveryReport>>
                = buildDeliveryReportMap(communityId) ?: return

        // Report delivery status per chat API URL
        coroutineScope {
            // coroutineScope returns only after every child coroutine that sync starts in this
            // scope has finished, so the method does not return while reports are still being
            // sent.
            NewMessageStatusSync(deliveryReportMap, this@ChatRepository, bearerToken, communityId).sync(this)
        }
    }

    /** Groups the stored messages into delivery reports, keyed by the sender's chat API URL. */
    private fun buildDeliveryReportMap(communityId: String): HashMap<String, ArrayList<ChatDeliveryReport>>? {
        return try {
            val database = AppDatabase.getInstance()
            // A null result from the database is treated as an empty list, which yields an empty
            // map.
            val chatRecords = database.getNonSentDeliveredChats(0L, communityId) ?: ArrayList()
            val map = HashMap<String, ArrayList<ChatDeliveryReport>>()
            for (chatRecord in chatRecords) {
                val apiUrl = ChatApiUrlResolver.Provider.getInstance()
                    .getApiUrlForChat(chatRecord.FromProfileID)
                // Records whose sender has no chat URL are skipped. When loaded is false, every
                // record is skipped and the map stays empty.
                if (apiUrl.isEmpty() || !ChatApiUrlResolver.Provider.getInstance().loaded) continue
                var chatDeliveryReports = map[apiUrl]
                // Each URL holds one report per sender profile, and later messages from that
                // sender are added to it. For example, records (A,m1), (B,m2), (A,m3) under one
                // URL give [A:{m1,m3}, B:{m2}]. The report type is taken from the first record of
                // that sender only.
                if (chatDeliveryReports == null) {
                    chatDeliveryReports = ArrayList()
                    val chatDeliveryReport = ChatDeliveryReport()
                    chatDeliveryReport.profileID = chatRecord.FromProfileID
                    chatDeliveryReport.type = getDeliveryStatus(
                        chatRecord.FromProfileID, communityId, chatRecord.DeliveryConfirmationSent
                    )
                    chatDeliveryReport.messageIDs.add(chatRecord.MessageID)
                    chatDeliveryReports.add(chatDeliveryReport)
                } else {
                    var added = false
                    for (rpt in chatDeliveryReports) {
                        if (rpt.profileID == chatRecord.FromProfileID) {
                            rpt.messageIDs.add(chatRecord.MessageID)
                            added = true
                            break
                        }
                    }
                    if (!added) {
                        val chatDeliveryReport = ChatDeliveryReport()
                        chatDeliveryReport.profileID = chatRecord.FromProfileID
                        chatDeliveryReport.type = getDeliveryStatus(
                            chatRecord.FromProfileID, communityId, chatRecord.DeliveryConfirmationSent
                        )
                        chatDeliveryReport.messageIDs.add(chatRecord.MessageID)
                        chatDeliveryReports.add(chatDeliveryReport)
                    }
                }
                map[apiUrl] = chatDeliveryReports
            }
            map
        } catch (e: Exception) {
            // Any database or resolver error is logged and the method returns null.
            ActivityLogger.logErrorReport("getChatDeliveryReadReportWithNodesUrl error:", e, true)
            null
        }
    }

    /**
     * Order matters: deletions are applied after the top chats are saved so they can mark those
     * rows. The run time is recorded before the count and the blocked list are refreshed.
     * updateUnreadChatCount uses value, so this must be called from the main thread.
     */
    suspend fun getTopChatMessages() {
        val bearerToken = fetchSessionToken(0L) ?: return
        val chatMessages = withContext(Dispatchers.IO) { fetchTopChatHistory(bearerToken) } ?: return

        ChatUtils.saveChatRecords(chatMessages, true, 0L)
        getDeletedChatMessages(bearerToken)

        CTPrefManager().setPref(System.currentTimeMillis(), "lastGetTopChatMessagesRun")
        updateUnreadChatCount()
        requestBlockedProfiles()
    }

    // ChatsDataSource
    fun blockUnblockChat(profileID: Long, blockStatus: Boolean) {
        val chatsDataSource = ChatDataSource()
        // A thrown database error is turned into false, so it ends up in postBlockError.
        val isSuccess = try {
            AppDatabase.getInstance().blockUnblockChat(profileID, blockStatus)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatsDataSource blockUnblockChat error:", e, true)
            false
        }
        if (isSuccess)
            // Posted, because the view model runs this on the IO dispatcher. A thrown DB error is
            // reported the same way as a false result.
            blockResultLiveData.postValue(OneShotValue(Resource(Status.SUCCESS, true, null, null), null))
        else
            postBlockError(blockStatus)
    }

    // Log stat
    fun logChatApiEvent(api: String) {
        // Failures while logging are reported and not rethrown, so callers are unaffected.
        try {
            val params = HashMap<String?, String?>()
            params["api"] = api
            ActivityLogger.logUserActivity("ct_call_chat_api", params, true, true)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("logChatAPIEvent error:", e, true)
        }
    }
    fun deleteChatWithUser(toProfileID: Long) {
        // This method itself only builds the from and to profile IDs and logs them as an activity
        // event; it reads or writes no chat rows.
        try {
            val customParams = HashMap<String?, String?>()
            val currentProfile = ProfileRepository.getInstance().getProfile()
            customParams["from_p_id"] = currentProfile.ProfileID.toString()
            customParams["to_p_id"] = toProfileID.toString()
            ActivityLogger.logUserActivity("ct_chat_delete_chat_with_user", customParams, false, false)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("logChatEvent error:", e, true)
        }
    }


    /**
     * Applies a parsed config and returns a [ConfigResponse].
     * When the config belongs to another community, nothing is saved.
     */
    fun loadConfig(config: AppConfig?): ConfigResponse {
        val configResponse = ConfigResponse()
        try {
            if (config != null) {
                configResponse.communityID = config.CommunityID
                // The mismatch check applies only when a community is already set. With getMyCid()
                // at 0, any config is accepted. With a current ID of 12 and a config ID of 15,
                // nothing is saved and differentCommID is true.
                if (VVPollApp.getMyCid() != 0 && config.CommunityID != VVPollApp.getMyCid()) {
                    configResponse.differentCommID = true
                    return configResponse  // early exit - community mismatch
                }
                // Save config
                CTPrefManager().setPref(false, "CTReloadConfig")
                // The config must be saved first, because the ClientID, the language and the
                // welcome feed below read the newly installed config through ConfigManager.
                saveConfig(config)

                // Ensure ClientID
                val myProfile = ProfileRepository.getInstance().getProfile()
                // A ClientID is generated only once, when the profile has none (0), and is saved
                // right away.
                if (myProfile.ClientID == 0L) {
                    myProfile.ClientID = AppUtils.generateUniqueId(ConfigManager.getInstance().config.CommunityID).toLong()
                    ProfileRepository.getInstance().saveProfile(myProfile)
                }

                // Switch to the community's default language unless English is selected
                if (CTLangManager.getInstance().getLanguage() != "ENG") {
                    AppUtils.changeLanguage(ConfigManager.getInstance().config.DefaultLanguage)
                }
                // The message language follows the config default whatever language the UI uses.
                VVPollApp.setMsgLang(ConfigManager.getInstance().config.DefaultLanguage)

                handleWelcomeMessage()
            }
        } catch (e: Exception) {
            // On error, the result has communityID 0 and differentCommID false.
            configResponse.communityID = 0
            ActivityLogger.logErrorReport("ConfigResponseRepository loadConfig error:", e, true)
        }
        return configResponse
    }


    /**
     * Removes the cached GetUI response.
     */
    suspend fun removeUiConfigFromCache() {
        try {
            // Removes the cache entry whose key is the URL built from V1ApiUrl with f=GetUIConfig,
            // so the next UI-config load is not served from the cache.
            withContext(Dispatchers.IO) { VolleyCacheHelper.removeEntry(ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, hashMapOf("f" to "GetUIConfig"), null).url) }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("CTApiRepository removeGetUIConfigFromCache error:", e, true)
        }
    }


    /**
     * Fetches the blocked profiles from the API and stores them.
     */
    suspend fun requestBlockedProfiles() {
        // A token or fetch that returns null ends the method quietly. Cancellation is caught on
        // its own so that it is not reported as an error.
        try {
            // Step 1: session token
            val bearerToken = fetchSessionToken(0L) ?: return

            // Step 2: fetch blocked profiles
            val response = withContext(Dispatchers.IO) { BlockedProfilesFetcher(this@ChatRepository, bearerToken).fetch() } ?: return

            // Step 3: save to DB
            val utils = ChatUtils()
            // A save failure is logged on its own, separately from a fetch failure, and the method
            // still completes.
            try {
                AppDatabase.getInstance().saveBlockProfiles(response)
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("CTChatRepository saveBlockedProfiles error:", e, true)
            }
        }
        catch (e: kotlinx.coroutines.CancellationException) {
            // Cancelled: nothing to do
        }
        catch (e: Exception) {
            ActivityLogger.logErrorReport("MessageFeedActivity reqBlockedProfilesFromAPI error:", e, true)
        }
    }

    /**
     * Fetches the session token from the API.
     */
    suspend fun fetchSessionToken(toProfileID: Long): String? {
        // Runs the blocking token fetch on IO. Callers treat null as "no session" and stop.
        return withContext(Dispatchers.IO) { fetchChatSessionToken(toProfileID) } as String?
    }

    /**
     * Uses the caller's token rather than fetching a new one. A null response leaves the stored
     * chats untouched.
     */
    suspend fun getDeletedChatMessages(bearerToken: String) {
        try {
            val response =
                withContext(Dispatchers.IO) { fetchDeletedChatMessages(bearerToken) }
                        as GetDeletedMessagesResponse?
                    ?: return
            // Passes the response's profile IDs, deletion times and isRemoveConversation value to
            // markChatsAsDeleted.
            AppDatabase.getInstance().markChatsAsDeleted(
                response.deletedProfileIDs,
                response.deletionTimes,
                response.isRemoveConversation
            )
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancelled: nothing to do
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("MessageFeedActivity getDeletedChatMessageFromServer error:", e, true)
        }
    }

    suspend fun loadChatData(){
        // Unlike getTopChatMessages, the whole sequence, including database reads, runs off the
        // main thread.
        withContext(Dispatchers.IO) {
            loadChatDataInBackground()
        }
    }

    /**
     * The inbox's chat data, on the caller's (IO) dispatcher: the top chats with their deletions
     * and the blocked profiles, as getTopChatMessages loads them, the unread count posted to the
     * main thread.
     */
    private suspend fun loadChatDataInBackground() {
        val bearerToken = fetchSessionToken(0L) ?: return
        val chatMessages = fetchTopChatHistory(bearerToken) ?: return
        ChatUtils.saveChatRecords(chatMessages, true, 0L)
        getDeletedChatMessages(bearerToken)
        CTPrefManager().setPref(System.currentTimeMillis(), "lastGetTopChatMessagesRun")
        val myProfile = ProfileRepository.getInstance().getProfile()
        // Posted rather than set, because this runs on IO, where updateUnreadChatCount's value
        // write is not allowed.
        unreadCountLiveData.postValue(
            if (myProfile != null && myProfile.ProfileID != 0L) AppDatabase.getInstance().getUnreadChatsCount(myProfile.ProfileID) else 0)
        requestBlockedProfiles()
    }

    fun postBlockError(blockStatus: Boolean) {
        // The message depends on whether a block (true) or an unblock (false) failed. postValue
        // lets this be called from any thread.
        val errorMessage = if (blockStatus) "Error in blocking user" else "Error in unblocking user"
        blockResultLiveData.postValue(
            OneShotValue(Resource(Status.ERROR, false, errorMessage, null), null))
    }

    fun updateUnreadChatCount() {
        try {
            val myProfile = ProfileRepository.getInstance().getProfile()
            // A missing profile or a ProfileID of 0 gives a count of 0 without a database query.
            val unreadCount = if (myProfile != null && myProfile.ProfileID != 0L)
                AppDatabase.getInstance().getUnreadChatsCount(myProfile.ProfileID)
            else 0
            // Set with value, so this must run on the main thread.
            unreadCountLiveData.value = unreadCount
        } catch (e: java.lang.Exception) {
            ActivityLogger.logErrorReport("MessageFeedActivity updateUnreadChatCount error:", e, true)
        }
    }


    fun getDeliveryStatus(profileId: Long, chatType: String, deliveryConfirmationSent: Boolean): String {
        var status = chatType
        val profileRepository = ProfileRepository.getInstance()
        val myProfileID = profileRepository.getProfileId()
        // A last-sent ID of 0 means no message was ever sent to that profile, which is treated as
        // an unsolicited chat.
        val isFirstMessageEver = ChatDataSource.getLastSentChatToProfile(myProfileID, profileId) == 0L
        if (isFirstMessageEver) {
            // The comparison ignores case. Delivered maps to unsolicited-delivered, and any other
            // type maps to unsolicited-seen.
            status = if (chatType.equals(ChatMessage.STATUS_DELIVERED, true))
                ChatMessage.STATUS_UNSOLICITED_DELIVERED
            else
                ChatMessage.STATUS_UNSOLICITED_SEEN
        } else {
            // With earlier sent messages, only a seen type whose delivery confirmation was already
            // sent becomes read; any other type is returned as given.
            if (chatType.equals(ChatMessage.STATUS_SEEN, true) && deliveryConfirmationSent) {
                status = ChatMessage.STATUS_READ
            }
        }
        return status
    }

    fun getDefaultLanguage(communityId: Int, ctConfigDefaultLanguage: String): String {
        var lang = ctConfigDefaultLanguage
        // Only CommunityID 337 overrides the server value: the app language wins unless it is ENG,
        // and then the current config's non-empty default is used. Every other community returns
        // the server value unchanged.
        if (communityId == 337) {
            val langMgr = CTLangManager.getInstance()
            if (langMgr.getLanguage() != "ENG"){
                lang = langMgr.getLanguage()
            }else{
                if (ConfigManager.getInstance().config.DefaultLanguage.length > 0) {
                    lang = ConfigManager.getInstance().config.DefaultLanguage
                }
            }
        }
        return lang
    }



    // ConfigResponse data class

    /**
     * Result of [loadConfig].
     */
    data class ConfigResponse(
        var communityID: Int = 0,
        /** true when the config belongs to a community other than the current one. */
        var differentCommID: Boolean = false
    )

    /**
     * Builds the SRToken sent with a chat session token request.
     */
    fun buildSessionToken(toProfileID: Long): String {
        /**
         * The result depends on whether anything was already sent to toProfileID.
         */
        val currentProfileID = ProfileRepository.getInstance().getProfileId()
        val lastSent = ChatDataSource.getLastSentChatToProfile(currentProfileID, toProfileID)

        val token = AppUtils.generateUniqueId(ConfigManager.getInstance().config.CommunityID)
            .toString()
        /**
         * Already messaged: the token is toProfileID's digits with the sixth character replaced by
         * '7', and the generated ID is not used. toProfileID needs at least six digits for
         * substring(6).
         */
        return if (lastSent > 0) {
            val toProfileIDStr = toProfileID.toString()
            toProfileIDStr.substring(0, 5) + '7' + toProfileIDStr.substring(6)
        } else {
            // Never messaged: the generated ID, with its sixth character replaced by '8', is the
            // base. It needs at least 18 characters for the slicing below.
            var subToken = token.substring(0, 5) + '8' + token.substring(6)
            val conversations = ChatDataSource.getChatConversationsWithProfileID(toProfileID)
            val unsolicitedList = ChatDataSource.getUnsolicitedUsers()
            // The default for the two count characters is positions 15 and 16 of the base; they
            // are replaced only when the unsolicited list is not null.
            var unsolicitedCount  = subToken[15].toString() + subToken[16]
            var myChatConversations =
                if (conversations.size > 9) '9' else conversations.size.toString()[0]

            if (unsolicitedList != null) {
                // The count is always two digits: 150 gives "99", 42 gives "42" and 5 gives "05".
                if (unsolicitedList.size > 99)
                    unsolicitedCount = "99"
                else if (unsolicitedList.size > 9)
                    unsolicitedCount = unsolicitedList.size.toString()
                else
                    unsolicitedCount = "0" + unsolicitedList.size
            }
            // Positions 15 to 17 are replaced by the two count digits and the conversation digit,
            // so the token keeps its length.
            subToken.substring(0, 15) + unsolicitedCount + myChatConversations + subToken.substring(18)
        }
    }

    /**
     * One-time welcome feed setup.
     */
    fun handleWelcomeMessage() {
        try {
            // Skipped for CommunityID 300, and whenever a feed with the same title exists, so each
            // community name gets the welcome feed at most once.
            if (ConfigManager.getInstance().config.CommunityID != 300
                && !AppDatabase.getInstance().doesFeedExist(
                    "Welcome to " + VVPollApp.getCommName()
                )
            ) {
                val calendar = Calendar.getInstance()
                val dateFormatter: DateFormat = SimpleDateFormat("yyyyMMdd")
                // The ID date is formatted in GMT, not the device's time zone.
                dateFormatter.timeZone = TimeZone.getTimeZone("GMT")
                val welcomeMsg = Feed()
                welcomeMsg.DateTimeSent  = Date(calendar.timeInMillis)
                // DateTimeSent keeps the current time. Only the ID uses the date ten days earlier,
                // formatted as yyyyMMdd with "0" appended, which gives a nine-digit number.
                calendar.add(Calendar.DAY_OF_YEAR, -10)
                welcomeMsg.MessageID     = (dateFormatter.format(calendar.time) + "0").toLong()
                welcomeMsg.IsProcessed   = true
                welcomeMsg.IsByCTAdmin   = true
                welcomeMsg.IsShowSingle  = true
                welcomeMsg.Title         = "Welcome to " + VVPollApp.getCommName()
                // With a non-English UI, the native name is followed by the translated phrase.
                // With English, the script code of the native name's first character picks the
                // translation. Code 1 depends on the config's HIN or MAR default and gives an
                // empty title for any other default. An empty native name gives the English title.
                welcomeMsg.NativeTitle   = if (CTLangManager.getInstance().getLanguage() != "ENG") {
                    (VVPollApp.getCommNativeName() + " "
                            + CTLangManager.getInstance().translate("Welcome to"))
                } else {
                    val nativeName = VVPollApp.getCommNativeName()
                    if (nativeName.length > 0) {
                        when (CTLangManager
                            .getScriptCode(nativeName.toCharArray()[0].code)) {
                            1 -> {
                                when (ConfigManager.getInstance().config.DefaultLanguage) {
                                    "HIN" -> nativeName + " " +
                                            CTLangManager.getInstance().translateByEnglish("HIN", "Welcome to")
                                    "MAR" -> nativeName + " " +
                                            CTLangManager.getInstance().translateByEnglish("MAR", "Welcome to")
                                    else  -> ""
                                }
                            }
                            2 ->
                                nativeName + " " +
                                        CTLangManager.getInstance().translateByEnglish("GUJ", "Welcome to")
                            else -> "Welcome to " + VVPollApp.getCommName()
                        }
                    } else {
                        "Welcome to " + VVPollApp.getCommName()
                    }
                }
                val details = HashMap<String, String>()
                details["CID"] = VVPollApp.getMyCid().toString()
                // The content URL is the config's Index, then Welcome1.html, then a query string
                // carrying the current CID.
                welcomeMsg.ContentUrl = ConfigManager.getInstance().config.Index +
                        "Welcome1.html?" + AppUtils.buildQueryString(details)
                welcomeMsg.ThumbUrl         = ""
                welcomeMsg.IsAlertProcessed = true
                // One-time DB insert
                AppDatabase.getInstance().saveMsgFeed(welcomeMsg)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ConfigResponseRepository handleWelcomeMessage error:", e, true)
        }
    }

    fun callChatApiInBackground(apiUrl: String) {
        // Returns at once. The call runs on the shared IO executor, its result is discarded, and
        // nothing here catches its errors.
        AppExecutors.getInstance().ioExecutor.execute { UrlCaller.call(apiUrl) }
    }

    /**
     * Keeps the UI flags of the current config, installs the new config and stores it in the DB.
     */
    fun saveConfig(config: AppConfig) {
        // Carry over UI flags from the current config
        val currentConfig = ConfigManager.getInstance().config
        // parseConfig does not fill these fields, so without this copy the new config would keep
        // the values of a fresh AppConfig and lose those set by loadUiConfig.
        config.isCallSupportVisible            = currentConfig.isCallSupportVisible
        config.isContactPermissionCancellable  = currentConfig.isContactPermissionCancellable
        config.isAllowChangeCommunity          = currentConfig.isAllowChangeCommunity
        config.isShowMessagePrivacyOption      = currentConfig.isShowMessagePrivacyOption
        config.isShowPhotoUpdateNote           = currentConfig.isShowPhotoUpdateNote
        config.waJoinMessage                   = currentConfig.waJoinMessage
        config.waJoinMessageNative             = currentConfig.waJoinMessageNative
        config.waGroupLink                     = currentConfig.waGroupLink
        // The manager is replaced before the new config is set. The DB copy is written last (a new
        // install has no row yet, so it is inserted: a manager rebuilt from the DB reads this community).
        ConfigManager.instance = ConfigManager()
        ConfigManager.getInstance().setConfig(config)
        AppDatabase.getInstance().insertConfigDetails(config)
    }
}
