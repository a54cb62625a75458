/*
 * Downloads message feeds from the server in pages, stores them in the local database, and then
 * carries out command and personal-content feeds. downloadAllFeeds runs downloadFeedData and then
 * applyFeedActions. downloadFeedData picks a start ID with getLastMessageID, fetches on the IO
 * dispatcher and passes the response to processFeeds, which loops page by page: it applies
 * targeting flags, saves feeds, writes poster profiles into the Volley cache and advances the
 * stored last message ID. SharedPreferences keys such as CTFeedLastMsgID and the pendingFeedIds
 * list are shared between these steps, and pendingFeedIds decides how each page is saved.
 */
package app.inbox

import android.content.ContentValues
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.data.Resource
import app.model.ConfigManager
import app.network.VolleyManager
import com.android.volley.Cache
import com.miraren.AppDatabase
import com.miraren.NameValuePair
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.auth.OneShotValue
import com.miraren.model.json.Feed
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.preference.CTPrefManager
import com.miraren.profile.ProfileApi
import com.miraren.translation.CTLangManager
import com.google.gson.Gson
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository responsible for downloading and processing message feeds.
 */

class FeedDownloadRepository {

    val isLoading = MutableLiveData<Boolean>()

    val authResult = MutableLiveData<OneShotValue<Resource<Boolean>>>()

    val feedsUpdated = MutableLiveData<Boolean>()

    @Volatile
    var running = false

    /**
     * Shared preference helper used by getLastMessageID and processFeeds to read the last message
     * ID and store the feed suffix and last ID.
     */
    val prefManager = CTPrefManager()

    @JvmField val messageTypes = MutableLiveData<Resource<java.util.ArrayList<GetJSONResponseHelper.MessageType>>>()

    // Feed IDs that still have to be loaded
    var pendingFeedIds: java.util.ArrayList<Long>? = null

    // Cleared when the member's own feed download is cancelled (fetchCurrentUserFeeds)
    @Volatile
    var hasNewFeeds = false

    // ─── Public API ───────────────────────────────────────────────


    /**
     * Downloads feeds, processes them and applies pending feed actions.
     * Suspend function — call from coroutine context.
     */
    suspend fun downloadAllFeeds() {
        // Feeds are downloaded and saved before actions run, so applyFeedActions works on the rows
        // this download stored. An exception from either step, including one thrown inside
        // applyFeedActions, is logged here rather than passed to the caller.
        try {
            downloadFeedData()
            applyFeedActions()
        } catch (e: CancellationException) {
            // Cancellation is not logged
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("downloadAllFeeds error:", e, true)
        }
    }

    /**
     * Returns true only when a member is logged in, the stored lastGetMyFeedRun time is still 0,
     * and fetchCurrentUserFeeds reports success. On success the current time is stored, so any
     * later call reads a non-zero time and returns false without fetching.
     */
    suspend fun downloadCurrentUserFeeds(): Boolean {
        var fetchCurrentUser = false
        try {
            if (!AppUtils.isMemberLoggedIn()) return false
            val ctPrefManager = CTPrefManager()
            // The cast expects a Long in the preference; a value of another type throws, which the
            // generic catch below turns into a false result.
            val lastTime = ctPrefManager.getPref(0L, "lastGetMyFeedRun") as Long
            var fetched = false
            if (lastTime == 0L) {
                fetched = withContext(Dispatchers.IO) {
                    fetchCurrentUserFeeds(this@FeedDownloadRepository)
                }
            }
            if (fetched) {
                val currentTime = System.currentTimeMillis()
                ctPrefManager.setPref(currentTime, "lastGetMyFeedRun")
            }
            fetchCurrentUser = fetched
        } catch (e: CancellationException) {
            // Cancellation is not logged
        } catch (e: Exception) {
            val msg = e.message
            // Errors whose message contains this exact text are not reported. A null message is
            // always reported.
            if (msg == null || !msg.contains("Network request failed with error code: 1")) {
                ActivityLogger.logErrorReport("downloadCurrentUserFeeds error:", e, true)
            }
        }
        return fetchCurrentUser
    }

    // ─── Helper Methods ───────────────────────────────────────────

    internal fun getFixMessageTypes(): Array<String>? {
        try {
            val context = com.miraren.VVPollApp.instance.applicationContext
            val prefs = context.getSharedPreferences("CTConfigurationSettings", android.content.Context.MODE_PRIVATE)
            val commaDelimitedNames = prefs.getString("FixMessageTypes", "")!!
            if (commaDelimitedNames.isNotEmpty()) {
                return commaDelimitedNames.split(Regex("\\s*,\\s*")).dropLastWhile { it.isEmpty() }.toTypedArray()
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FeedDownloadRepository getFixMessageTypes error:", e, true)
        }
        return null
    }

    /**
     * Builds a local message type with the English key "Matrimony" and a name translated into the
     * configured default language. isFromApi is left at its default, unlike types from
     * parseMessageTypes.
     */
    internal fun createMatrimonyType(): GetJSONResponseHelper.MessageType {
        val langMgr = CTLangManager.getInstance()
        val defaultLang = ConfigManager.getInstance().config.DefaultLanguage
        val nativeMatrimonyName: String = langMgr.translateByEnglish(defaultLang, "Matrimony")

        val mt = GetJSONResponseHelper().MessageType()
        mt.type = "Matrimony"
        mt.typeNative = nativeMatrimonyName
        return mt
    }

    /**
     * Same pattern as createMatrimonyType, but for the English key "News".
     */
    internal fun createNewsType(): GetJSONResponseHelper.MessageType {
        val langMgr = CTLangManager.getInstance()
        val defaultLang = ConfigManager.getInstance().config.DefaultLanguage
        val nativeNewsName: String = langMgr.translateByEnglish(defaultLang, "News")

        val mt = GetJSONResponseHelper().MessageType()
        mt.type = "News"
        mt.typeNative = nativeNewsName
        return mt
    }

    /**
     * Expects a JSON array of objects. Native fields come from keys named after the default
     * language code, so a code L reads keys L, LDESC and LHELP. Missing keys give empty strings
     * through optString, and AskWhatsAppNo defaults to false. Any parse error is logged and null
     * is returned instead of a partial list.
     */
    internal fun parseMessageTypes(response: String): java.util.ArrayList<GetJSONResponseHelper.MessageType>? {
        try {
            val messageTypes = java.util.ArrayList<GetJSONResponseHelper.MessageType>()
            val jArray = org.json.JSONArray(response)

            for (i in 0 until jArray.length()) {
                val jObject = jArray.getJSONObject(i)
                
                val nvp = NameValuePair()
                val typeName = jObject.optString("ENG")
                nvp.value = typeName
                
                val mt = GetJSONResponseHelper().MessageType()
                mt.thumb = jObject.optString("Thumb")
                mt.type = jObject.optString("ENG")
                mt.desc = jObject.optString("ENGDESC")
                mt.help = jObject.optString("ENGHELP")
                
                val lang = ConfigManager.getInstance().config.DefaultLanguage
                mt.typeNative = jObject.optString(lang)
                mt.descNative = jObject.optString("${lang}DESC")
                mt.helpNative = jObject.optString("${lang}HELP")
                mt.askWhatsAppNo = jObject.optBoolean("AskWhatsAppNo", false)
                mt.isFromApi = true
                
                messageTypes.add(mt)
            }
            return messageTypes
        } catch (e: Exception) {
            AppUtils.logThrowableGlobal(e)
        }
        return null
    }

    /**
     * Sets IsAlertProcessed to 1 on every feed returned by getFeedsToNotify. No notification is
     * raised in this method. If an update throws, the feeds handled before it stay marked and the
     * rest are skipped.
     */
    internal fun processAlert() {
        try {
            val feedsToNotify = AppDatabase.getInstance().getFeedsToNotify()
            for (feed in feedsToNotify) {
                // Mark the feed as alert-processed
                val values = android.content.ContentValues()
                values.put("IsAlertProcessed", 1)
                AppDatabase.getInstance().updateFeed(feed.MessageID, values)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FeedDownloadRepository processAlert error:", e, true)
        }
    }

    /**
     * Moves the first case-insensitive match of each priority type to the front, working in the
     * order Commercial, Property, Job, so Job ends up first. For example, [News, Job, Property,
     * Commercial] becomes [Job, Property, Commercial, News].
     */
    internal fun reorderPriorityTypes(types: java.util.ArrayList<GetJSONResponseHelper.MessageType>) {
        try {
            val priorityTypes = listOf("Commercial", "Property", "Job")
            for (priorityType in priorityTypes) {
                var fIndex = -1
                for (i in types.indices) {
                    if (types[i].type.equals(priorityType, ignoreCase = true)) {
                        fIndex = i
                        break
                    }
                }
                
                // A match already at index 0 is not moved, and a missing type (-1) is skipped.
                if (fIndex > 0) {
                    val tempType = types.removeAt(fIndex)
                    types.add(0, tempType)
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("FeedDownloadRepository reorderPriorityTypes error:", e, true)
        }
    }

    /**
     * Builds an object shaped like a successful basic-profile answer (Status 1, Navigation
     * "keepsame") from the poster fields stored on the feed.
     */
    private fun buildBasicFeedProfile(feed: Feed): GetJSONResponseHelper.GetBasicFeedProfile {
        val feedProfile = GetJSONResponseHelper().GetBasicFeedProfile()
        feedProfile.Status = 1
        feedProfile.Navigation = "keepsame"
        
        val bfp = GetJSONResponseHelper().BasicFeedProfile()
        bfp.ByProfileID = feed.PostedByProfileID
        bfp.PersonName = feed.PersonName
        bfp.PersonNameNative = feed.PersonNameNative
        bfp.PersonImageUrl = feed.PersonImageUrl
        bfp.PersonVillage = feed.PersonVillage
        bfp.PersonVillageNative = feed.PersonVillageNative
        bfp.PersonArea = feed.PersonArea
        bfp.PersonAreaNative = feed.PersonAreaNative
        
        feedProfile.BFP = bfp
        return feedProfile
    }
    
    /**
     * For each feed with a positive poster ID, serializes a basic profile and stores it in the
     * Volley cache under the key from requestBasicFeedProfile, so later profile requests can be
     * answered from the cache. Errors are caught per feed, and the loop continues.
     */
    private fun cacheFeedProfiles(personalAndPosterIds: java.util.ArrayList<Feed>) {
        for (feed in personalAndPosterIds) {
            if (feed.PostedByProfileID > 0) {
                try {
                    val feedProfile = buildBasicFeedProfile(feed)
                    
                    val gson = com.google.gson.Gson()
                    val profileJsonRes = gson.toJson(feedProfile)
                    
                    val cacheKey = ProfileApi(feed.PostedByProfileID).requestBasicFeedProfile()
                    // An existing entry is reused, and only the fields set below are overwritten,
                    // so its other fields are kept.
                    var cacheEntry = VolleyManager.getInstance()
                        .getRequestQueue()
                        .cache.get(cacheKey)
                    
                    val currentTime = System.currentTimeMillis()
                    if (cacheEntry == null) {
                        cacheEntry = Cache.Entry()
                    }
                    
                    // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. The current community's
                    // profile gets a one-day soft TTL. Other profiles get a soft TTL of now, so
                    // Volley serves the cached copy but also refreshes it. Every entry expires
                    // hard after one day.
                    if (AppUtils.isCurrentCommunityId(feed.PostedByProfileID)) {
                        cacheEntry.softTtl = currentTime + (24 * 60 * 60 * 1000)
                    } else {
                        cacheEntry.softTtl = currentTime
                    }
                    cacheEntry.ttl = currentTime + (24 * 60 * 60 * 1000)
                    cacheEntry.serverDate = currentTime
                    
                    val bytes = profileJsonRes.toByteArray(charset("UTF-8"))
                    cacheEntry.data = bytes
                    
                    // Put it back into Volley Cache
                    VolleyManager.getInstance().getRequestQueue().cache.put(cacheKey, cacheEntry)
                } catch (e: Exception) {
                    AppUtils.logThrowableGlobal(e)
                }
            }
        }
    }

    /**
     * Pairs MoreFeedID[i] with MoreFeedType[i] up to the shorter list. For example, 3 IDs and 2
     * types save 2 placeholder feeds, each flagged IsMore and stamped with the current time. The
     * whole loop shares one try block, so an error stops the remaining saves.
     */
    private fun saveMoreFeeds(response: GetJSONResponseHelper.GetFeedResponse) {
        try {
            // Save more feeds
            if (response.MoreFeedID.isNotEmpty() && response.MoreFeedType.isNotEmpty()) {
                val count = minOf(response.MoreFeedID.size, response.MoreFeedType.size)
                for (i in 0 until count) {
                    val moreFeed = Feed()
                    moreFeed.MessageID = response.MoreFeedID[i] as Long
                    moreFeed.MessageType = response.MoreFeedType[i]
                    moreFeed.IsMore = true
                    moreFeed.DateTimeSent = java.util.Date(java.util.Calendar.getInstance().timeInMillis)
                    AppDatabase.getInstance().saveMsgFeed(moreFeed)
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("saveMoreFeeds error:", e, true)
        }
    }

    // ─── Download Methods ───────────────────────────────────────────

    /**
     * Main feed download method.
     * Downloads feeds, processes them and marks old feeds as read once per day.
     */
    suspend fun downloadFeedData() {
        // Errors are logged here with the same message filter as downloadCurrentUserFeeds, so
        // callers are not handed exceptions.
        try {
            val fromId = getLastMessageID()

            val getFeedResponse = withContext(Dispatchers.IO) {
                fetchFeeds(fromId)
            }

            if (getFeedResponse == null) {
                withContext(Dispatchers.IO) {
                }
            } else {
                processFeeds(getFeedResponse)

                withContext(Dispatchers.IO) {
                }

                // Mark feeds read older than a day (runs once per day)
                if (com.miraren.VVPollApp.getLongPref("ct_mark_feeds_read") != com.miraren.AppUtils.getStartOfDayMillis(java.util.Calendar.getInstance())) {
                    val today = com.miraren.AppUtils.getStartOfDayMillis(java.util.Calendar.getInstance())
                    com.miraren.VVPollApp.setLongPref(today, "ct_mark_feeds_read")
                    AppDatabase.getInstance().markFeedAsReadOlderThanADay()
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is not logged
        } catch (e: Exception) {
            val msg = e.message
            if (msg == null || !msg.contains("Network request failed with error code: 1")) {
                ActivityLogger.logErrorReport("downloadFeedData error:", e, true)
            }
        }
    }

    /**
     * Get the last message ID from both local DB and SharedPreferences.
     */
    fun getLastMessageID(): Long {
        // Starts from the larger of the database's last known feed ID and the CTFeedLastMsgID
        // preference. For example, a DB value of 120 and a preference value of 150 give 150. Any
        // error, such as a non-numeric preference, returns 0.
        val ctPrefManager = prefManager
        try {
            val lastMsgFeedID = AppDatabase.getInstance().getLastKnownFeedID()
            val prefsLastId = ctPrefManager.prefs.getString("CTFeedLastMsgID", "")
            // The preference may hold the literal "null" (left by older runs), and that is treated
            // like a missing value, 0.
            val feedLastMsgID = if (prefsLastId.isNullOrEmpty() || prefsLastId == "null") 0L else prefsLastId.toLong()
            var fromId = Math.max(feedLastMsgID, lastMsgFeedID.toLong())

            // A stored skipped-feed ID lowers the start to one below it when that is smaller, so
            // that feed is fetched again. With a start of 150 and a skipped ID of 100, the start
            // becomes 99 and a ct_feed_skip event is logged. A skipped ID of 200 gives 199, which
            // is not below 150, so the start stays 150.
            val notificationSkippedFeedId = ctPrefManager.prefs.getLong("CTNotificationSkippedFeedIDToLoad", 0L)
            if (0L != notificationSkippedFeedId) {
                val skipSize = notificationSkippedFeedId - 1
                if (skipSize < fromId) {
                    fromId = skipSize
                    try {
                        val props = HashMap<String, String>()
                        props["screen"] = "FeedAPI"
                        ActivityLogger.logUserActivity("ct_feed_skip", props, false, true)
                    } catch (e: Exception) {
                        ActivityLogger.logErrorReport("logFeedIDSkipEvent error:", e, true)
                    }
                }
                // Called whenever a skipped ID was present, whether or not it lowered fromId.
                ctPrefManager.setSkippedFeedId(0L)
            }
            return fromId
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("getLastMessageID error:", e, true)
        }
        return 0L
    }

    /**
     * Each loop pass handles one page. A `continue` fetches the next page, and a null page ends
     * the loop at the while check. A page whose ResponseFeed is null returns at once, skipping the
     * TransCommID save at the end.
     */
    suspend fun processFeeds(response: GetJSONResponseHelper.GetFeedResponse) {
        try {
            var currentResponse: GetJSONResponseHelper.GetFeedResponse? = response
            while (currentResponse != null) {
                val feed = currentResponse.ResponseFeed ?: return

                // Apply Personal Targeting (freeze unread, show single, etc.)
                for (targeting in currentResponse.PersonalTargeting) {
                    // Only the first feed whose ID matches gets the targeting flags. IsHide stores
                    // the feed as already processed, alert-processed and deleted.
                    for (f in feed) {
                        if (f.MessageID == targeting.ID) {
                            f.IsFreezeUnread = targeting.IsFreezeUnread
                            f.IsShowSingle = targeting.IsShowSingle
                            f.IsShowNotification = targeting.IsShowNotification
                            // Freeze Unread is important
                            if (f.IsFreezeUnread) f.IsImportant = true
                            f.IsSuggestPaid = targeting.IsSuggestPaid
                            if (targeting.IsHide) {
                                f.IsProcessed = true
                                f.IsAlertProcessed = true
                                f.IsDeleted = true
                            }
                            break
                        }
                    }
                }

                // Save API suffix from response
                val responseAPISuffix = currentResponse.APISuffix
                // The suffix is rewritten on every page, and it is cleared to "" when a page
                // carries none.
                if (responseAPISuffix != null && responseAPISuffix.isNotEmpty()) {
                    prefManager.setFeedSuffix(currentResponse.APISuffix)
                } else {
                    prefManager.setFeedSuffix("")
                }

                // Process XFeedPersonalTargeting
                currentResponse.XFeedPersonalTargeting?.let { xPersonalTargetings ->
                    for (xPersonalTargeting in xPersonalTargetings) {
                        // There is no break here, so every feed with a matching ID gets the
                        // targeting serialized as JSON.
                        for (f in feed) {
                            if (f.MessageID == xPersonalTargeting.ID) {
                                f.XFeedPersonalTargeting = Gson().toJson(xPersonalTargeting, GetJSONResponseHelper.XFeedPersonalTargeting::class.java)
                            }
                        }
                    }
                }

                // When IDs are pending, feeds are saved plainly and more pages are pulled until
                // the pending list empties or a page brings no feeds. Otherwise feeds are saved
                // with alert info and the MoreFeed placeholders are stored.
                if (pendingFeedIds != null && !pendingFeedIds!!.isEmpty()) {
                    // Save feeds to DB and drop them from the pending IDs
                    AppDatabase.getInstance().saveMsgFeeds(feed)
                    // Remove processed feed IDs from the pending list
                    val feedIDList = java.util.ArrayList<Long>(feed.size)
                    // Both the saved feed IDs and the MoreFeed IDs marked through updateMoreFeed
                    // leave the pending list. For example, pending [5, 6, 7], a page with feeds 5
                    // and 6, and MoreFeedID [7] leave the list empty, so this page continues below
                    // like a normal one.
                    for (f in feed) {
                        feedIDList.add(f.MessageID)
                    }
                    pendingFeedIds?.removeAll(feedIDList.toSet())
                    if (!currentResponse.MoreFeedID.isEmpty()) {
                        for (moreFeedID in currentResponse.MoreFeedID) {
                            AppDatabase.getInstance().updateMoreFeed(moreFeedID)
                        }
                        pendingFeedIds?.removeAll(currentResponse.MoreFeedID.toSet())
                    }
                    val remainingFeedIds = pendingFeedIds
                    // Fetching again stops when no IDs remain or the page came back empty, so the
                    // loop cannot repeat on empty pages. On this path, the page's LastMessageID is
                    // not stored before the next fetch.
                    if (remainingFeedIds != null && !remainingFeedIds.isEmpty() && feed.isNotEmpty()) {
                        // Load more feeds immediately
                        val fromId = getLastMessageID()
                        currentResponse = withContext(Dispatchers.IO) {
                            fetchFeeds(fromId)
                        }
                        cacheFeedProfiles(feed)
                        continue
                    }
                } else {
                    // Save feeds with alert info
                    AppDatabase.getInstance().saveFeedsWithAlert(feed)

                    // Save more feeds
                    saveMoreFeeds(currentResponse)
                }

                // Cache profile data of feed posters
                cacheFeedProfiles(feed)

                // A LastMessageID of 0 leaves the stored value unchanged.
                if (currentResponse == null || currentResponse.LastMessageID != 0L) {
                    // Stored through setLastMsgId. getLastMessageID later reads the
                    // CTFeedLastMsgID key when choosing the next start.
                    prefManager.setLastMsgId(currentResponse?.LastMessageID.toString())
                }

                // Continue with the next page while the server reports more feeds
                val feedLastMsgID: String = prefManager.prefs.getString("CTFeedLastMsgID", "")!!
                // && binds tighter than ||, so another page is fetched when either the stored ID
                // is non-empty and the response reports HasMore, or the page is non-empty and its
                // last feed reports HasMore.
                if (feedLastMsgID.isNotEmpty() && currentResponse?.HasMore == true || feed.isNotEmpty() && feed.last().HasMore) {
                    val fromId = getLastMessageID()
                    currentResponse = withContext(Dispatchers.IO) {
                        fetchFeeds(fromId)
                    }
                    continue
                }

                // TransCommID is saved only when the loop ends at this break, that is, from the
                // final page's TC.
                if (currentResponse != null) {
                    val editor = com.miraren.VVPollApp.prefs.edit()
                    editor.putInt("TransCommID", currentResponse.TC)
                    editor.apply()
                }
                break
            }
        } catch (e: CancellationException) {
            // Cancellation is not logged
        } catch (e: Exception) {
            val msg = e.message
            // This filter is broader than in the other methods: any message containing "Network
            // request failed" is left unreported.
            if (msg == null || !msg.contains("Network request failed")) {
                ActivityLogger.logErrorReport("processFeeds error:", e, true)
            }
        }
    }

    /**
     * Apply pending feed actions (recall, clearcache, reloadconfig, etc.)
     */
    suspend fun applyFeedActions() {
        // Has no try block of its own, so an exception, such as RECALL text that does not parse as
        // a number, ends the pass and leaves later feeds unprocessed until the next run.
        val feeds = AppDatabase.getInstance().getUnProcessedMessages()
        for (feed in feeds) {
            val values = ContentValues()
            var markProcessed = true

            // Command feeds are always marked deleted. The case-insensitive contains checks run in
            // order, so a command containing both CLEARCACHE and RECALL only clears the cache.
            if (feed.Command.isNotEmpty()) {
                values.put("IsDeleted", 1)
                // This is a command (e.g., RECALL:feedId, RELOADCONFIG, etc.)
                if (feed.Command.uppercase(Locale.getDefault()).contains("CLEARCACHE")) {
                    VolleyManager.getInstance().getRequestQueue().cache.clear()
                } else if (feed.Command.uppercase(Locale.getDefault()).contains("RELOADCONFIG")) {
                    app.model.ProfileRepository.getInstance().profile.ConfigUpdateCheck = 0L
                    com.miraren.VVPollApp.setGamesIndexFileTime(0L)
                    prefManager.setPref(true, "CTReloadConfig")
                } else if (feed.Command.uppercase(Locale.getDefault()).contains("RECALL")) {
                    // Parses the text after the first colon: "RECALL:123" marks feed 123 deleted.
                    // With no colon, indexOf gives -1 and the whole command is parsed, which
                    // throws.
                    val recalledFeedID = feed.Command.substring(feed.Command.indexOf(":") + 1).toLong()
                    val newValue = ContentValues()
                    newValue.put("IsDeleted", "1")
                    AppDatabase.getInstance().updateFeed(recalledFeedID, newValue)
                } else if (feed.Command.uppercase(Locale.getDefault()).contains("RELOADTRANSLATION")) {
                    // The translation file's local copy, stored under a hashed name, and its
                    // Volley cache entry share the same key, so both are removed before the
                    // language manager is reset.
                    val key = com.miraren.translation.CTLangManager.getTranslationFilePath()

                    val fileName = com.miraren.VVPollApp.instance.applicationContext
                        .let { ctx -> com.miraren.CTFileUtils.getFilePath(ctx, "assetsfiles", com.miraren.AppUtils.hashStringToId(key)) }
                    com.miraren.CTFileUtils.deleteFileAtPath(fileName)

                    VolleyManager.getInstance().getRequestQueue().cache.remove(key)
                    com.miraren.translation.CTLangManager.getInstance().clear()
                    com.miraren.translation.CTLangManager.getInstance().transliterationMap = null
                }
            } else if (feed.IsPersonal) {
                val contentUrl: String = feed.ContentUrl
                val contentData: String = withContext(Dispatchers.IO) {
                    FetchContentMessageUrl.getContentMessageUrl(contentUrl)
                }
                // "InternetDown" in any case leaves the feed unprocessed so a later pass retries
                // it. An empty result deletes the feed.
                if (contentData.isNotEmpty()) {
                    if (contentData.equals("InternetDown", ignoreCase = true)) {
                        markProcessed = false
                    } else {
                        val params = HashMap<String, String>()
                        params["CID"] = com.miraren.VVPollApp.getMyCid().toString()
                        // The separator depends on whether the fetched URL already has a query:
                        // "/page?a=1" gets "&" before the CID parameters, while "/page" gets "?".
                        val sep = if (Uri.parse(contentData).encodedQuery != null) "&" else "?"
                        feed.ContentUrl = "$contentData$sep${com.miraren.AppUtils.buildQueryString(params)}"
                        values.put("ContentUrl", feed.ContentUrl)
                    }
                } else {
                    values.put("IsDeleted", 1)
                }
            }

            // When markProcessed is false, nothing is written, so the ContentUrl change is not
            // stored either.
            if (markProcessed) {
                values.put("IsProcessed", 1)
                AppDatabase.getInstance().updateFeed(feed.MessageID, values)
            }
        }
    }

    /**
     * Delegates to DownloadFeedsFetch's downloadFeedsFromServer. downloadFeedData and processFeeds
     * treat a null result as no page.
     */
    private suspend fun fetchFeeds(
        lastMessageId: Long
    ): GetJSONResponseHelper.GetFeedResponse? {
        return with(DownloadFeedsFetch) { downloadFeedsFromServer(lastMessageId) }
    }

    /**
     * checkOtherCommFeeds calls the job's invokeSuspend directly with Unit and casts the result
     * without a check. deleteUserFeed runs on a fresh repository instance.
     */
    companion object {
        /** Whether other communities' feeds are stored, tagged with the asking source (CheckOtherCommFeedsJob's answer). */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun checkOtherCommFeeds(source: String): Resource<Boolean> =
            CheckOtherCommFeedsJob(source, null).invokeSuspend(Unit) as Resource<Boolean>

        /** Deletes the member's own feed on the server (UserFeedDelete, DeleteUserFeedSuspend). */
        @JvmStatic
        suspend fun deleteUserFeed(feedID: Long): GetJSONResponseHelper.UserFeedDeleteResponse =
            with(DeleteUserFeedSuspend) { FeedDownloadRepository().deleteUserFeedOnServer(feedID) }
    }
}
