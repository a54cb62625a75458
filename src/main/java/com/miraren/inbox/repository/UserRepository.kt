/*
 * Holds the LiveData outputs and helper routines for member profile sync, device contact reading,
 * relation-via-contacts caching, seen-profile preferences and premium token decoding. Relation
 * answers go through processRelationResponse, which filters contacts against the phone book and
 * writes both a raw copy and a relation entry into the Volley cache. Both copies expire at the
 * next midnight. getRelationViaContactsFromCache reads those entries back as
 * XFeedPersonalTargeting lists, and associateRelationsWithCandidates and mergeContactTargetings
 * attach or combine them. syncProfile gets a server id through fetchServerId and then associates
 * the profile, retrying once with a fresh id. Shared state lives in the Volley request-queue
 * cache, the default shared preferences, the CTFcmSettings preferences and the ProfileRepository
 * singleton.
 */
package com.miraren.inbox.repository

import android.content.Context
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.provider.ContactsContract
import android.util.Base64
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.android.volley.Cache
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.UserPreferences
import com.miraren.VVPollApp
import com.miraren.VolleyCacheHelper
import com.miraren.auth.OneShotValue
import com.miraren.inbox.model.CTIgnoreEditAction
import com.miraren.inbox.model.CTPendingEditManager
import com.miraren.inbox.model.DefaultContentResolverProvider
import com.miraren.inbox.model.DeviceInfoProvider
import com.miraren.model.json.CTLocalPrefs
import com.miraren.model.json.Feed
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.model.json.GetJSONResponseHelper.AllContactResponseListItem
import com.miraren.model.json.GetJSONResponseHelper.GetContactProfileIDFromRVCTokenResponse
import com.miraren.model.json.GetJSONResponseHelper.GetIsPremiumFamilyResponse
import com.miraren.model.json.GetJSONResponseHelper.GetRVCTokenResponse
import com.miraren.model.json.GetJSONResponseHelper.RelativeProfileLength
import com.miraren.model.json.GetJSONResponseHelper.ShortlistCandidate
import com.miraren.model.json.GetJSONResponseHelper.XFeedPersonalTargeting
import com.miraren.model.json.GetRelationViaContactsResponse
import com.miraren.model.json.PendingEdit
import com.miraren.preference.CTPrefManager
import com.miraren.sync.DeviceContact
import com.miraren.sync.KeyValuePair
import com.miraren.sync.PendingUserActions
import com.miraren.translation.CTLangManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import livedata.LiveEvent
import app.network.VolleyManager
import app.inbox.AssociateProfileRequest
import app.inbox.DeviceRegistration
import app.inbox.RelativeNameInfo
import app.data.Resource
import app.data.Status
import app.model.ConfigManager
import app.model.ProfileRepository
import java.io.File
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Central repository for user/profile operations.
 */
class UserRepository(
    private val deviceInfoProvider: DeviceInfoProvider,
    private val contentResolverProvider: DefaultContentResolverProvider,
) {

    val loadingLive = MutableLiveData<Boolean>()
    val sendContactsTrigger = MutableLiveData<Boolean>()
    val syncCompleted = MutableLiveData<Boolean>()
    val statusMessage = MutableLiveData<String>()
    val profileUpdateResult = MutableLiveData<OneShotValue<Boolean>>()
    val contactLookup = MutableLiveData<CTContactLookup?>()
    val registerResult = MutableLiveData<OneShotValue<Boolean>>()
    val deleteResult = MutableLiveData<OneShotValue<Boolean>>()
    val ignoreResult = MutableLiveData<OneShotValue<Boolean>>()

    /**
     * Volatile, so a write from one thread is seen by reads on other threads without locking.
     */
    @Volatile var syncRunning = false

    /**
     * Posted by loadSeenProfiles from the IO dispatcher, so observers receive it on the main
     * thread through postValue.
     */
    val seenProfiles = MutableLiveData<SeenProfilesData>()
    /** Outcome of saveSeenProfiles (true when the merged records were written). */
    val seenProfilesSaved = MutableLiveData<Boolean>()

    val loadingFlag = MutableLiveData<Boolean>()
    val refreshFlag = MutableLiveData<Boolean>()
    val errorFlag = MutableLiveData<Boolean>()
    val profileEvent = MutableLiveData<Resource<Any>>()
    val feedEvent = MutableLiveData<Resource<Any>>()
    val rvcTokenEvent = LiveEvent<Resource<GetRVCTokenResponse>>()
    val contactProfileIdEvent = LiveEvent<Resource<GetContactProfileIDFromRVCTokenResponse>>()
    /**
     * JvmField exposes this as a plain public field to Java callers instead of a getter.
     */
    @JvmField val feedsResult = MutableLiveData<OneShotValue<Resource<ArrayList<Feed>>>>()
    /**
     * Atomic flags let concurrent callers test and set a state in one step without a lock.
     */
    val syncingFlag = AtomicBoolean(false)
    val fetchingFlag = AtomicBoolean(false)
    val shortlistResult = MutableLiveData<OneShotValue<Resource<ArrayList<ShortlistCandidate>>>>()
    val premiumFamilyResult = MutableLiveData<OneShotValue<Resource<GetIsPremiumFamilyResponse>>>()

    /**
     * A coroutine Mutex, not a CoroutineScope; holders suspend instead of blocking, and the lock
     * is not reentrant.
     */
    val scope = Mutex()

    val appSettingsResult = MutableLiveData<OneShotValue<UserPreferences>>()

    /** Orders relative paths by descending length. */
    private class RelativeProfileLengthComparator : Comparator<RelativeProfileLength> {
        // A positive result puts b first, so longer lengths sort earlier: for a.Length 3 and
        // b.Length 7 the result is 4, and b comes before a.
        override fun compare(
            a: RelativeProfileLength,
            b: RelativeProfileLength
        ): Int {
            return b.Length - a.Length
        }
    }

    /**
     * Stores the response as Gson JSON under the request URL. A null response is written as the
     * JSON text null. The ttl is tomorrow's midnight, so Volley's isExpired check in the readers
     * turns true after that moment.
     */
    private fun cacheRelationResponse(url: String, response: GetRelationViaContactsResponse?) {
        val entry = VolleyCacheHelper.getCachedEntry(url)
        val bytes = Gson().toJson(response).toByteArray(Charsets.UTF_8)
        if (entry != null) {
            // Reusing the fetched entry keeps any other fields it carries and replaces only the
            // body and the expiry.
            entry.data = bytes
            entry.ttl = AppUtils.getTomorrowMidnightMillis()
            VolleyManager.getInstance().getRequestQueue().cache.put(url, entry)
            return
        }
        val newEntry = Cache.Entry()
        newEntry.data = bytes
        newEntry.ttl = AppUtils.getTomorrowMidnightMillis()
        VolleyManager.getInstance().getRequestQueue().cache.put(url, newEntry)
    }

    /**
     * Callers in this class pass the request body contentJson as the key, so the filtered answer
     * is stored under the body that produced it.
     */
    private fun cacheRawResponse(key: String, content: String) {
        // Empty content drops the cached entry
        if (content.isEmpty()) {
            VolleyCacheHelper.removeEntry(key)
            return
        }
        val entry = VolleyCacheHelper.getCachedEntry(key)
        if (entry != null) {
            entry.data = content.toByteArray(Charsets.UTF_8)
            entry.ttl = AppUtils.getTomorrowMidnightMillis()
            VolleyManager.getInstance().getRequestQueue().cache.put(key, entry)
            return
        }
        val newEntry = Cache.Entry()
        newEntry.data = content.toByteArray(Charsets.UTF_8)
        newEntry.ttl = AppUtils.getTomorrowMidnightMillis()
        VolleyManager.getInstance().getRequestQueue().cache.put(key, newEntry)
    }

    /**
     * Gives each candidate the personal targeting of the member's relatives found through the
     * contacts (from the cached relation answers) and posts the list to shortlistResult under the
     * caller's source tag.
     */
    fun associateRelationsWithCandidates(candidates: ArrayList<ShortlistCandidate>, source: String) {
        try {
            // The cache is read again on every call. An empty cache leaves the candidates
            // unchanged, but success is still posted with them.
            attachTargetingToCandidates(candidates, getRelationViaContactsFromCache())
            shortlistResult.postValue(OneShotValue(Resource(Status.SUCCESS, candidates, null, null), source))
        } catch (e: Exception) {
            // After a failure nothing is posted, so observers of shortlistResult get no value for
            // this call.
            ActivityLogger.logErrorReport("UserRepository associateRelationsWithCandidates error :", e, true)
        }
    }

    /**
     * Links each candidate to every targeting whose ID equals its ProfileID. A candidate with no
     * match keeps its current targeting. This is a nested scan, costing candidates times
     * targetings comparisons.
     */
    private fun attachTargetingToCandidates(
        candidates: ArrayList<ShortlistCandidate>,
        targetings: List<XFeedPersonalTargeting>
    ) {
        for (candidate in candidates) {
            val matchingT = targetings.filter { it.ID == candidate.ProfileID }
            if (matchingT.isNotEmpty()) {
                // A single match is the shared targeting object itself. Several matches are
                // combined into a new object by mergeTargetings, which also stamps the source
                // fields onto each input's feeds.
                candidate.targeting = if (matchingT.size == 1) {
                    matchingT.first()
                } else {
                    mergeTargetings(matchingT)
                }
            }
        }
    }

    /**
     * createTempFile adds its own unique part after the prefix, so two files made in the same
     * millisecond still get different names in the app cache directory. Returns null if creating
     * or writing fails.
     */
    fun writeTempContactsFile(
        contentJson: String
    ): File? {
        return try {
            val file = File.createTempFile("contacts_${System.currentTimeMillis()}_", ".json", VVPollApp.instance.cacheDir)
            file.writeText(contentJson)
            file
        } catch (_: Exception) {
            null
        }
    }

    /**
     * A null or missing file is a no-op. A failed delete is only logged and never thrown to the
     * caller.
     */
    fun deleteTempFile(file: File?) {
        try {
            if (file != null && file.exists()) {
                val deleted = file.delete()
                if (!deleted) Log.e("FileCleanup", "Failed to delete temp file: ${file.absolutePath}")
            }
        } catch (_: Exception) {
            // Silently handle deletion failure
        }
    }

    /**
     * Runs FetchCtContactAction on the IO dispatcher, so the calling coroutine suspends instead of
     * blocking its thread.
     */
    private suspend fun syncAllContacts() = withContext(Dispatchers.IO) {
        FetchCtContactAction(this@UserRepository).run()
    }

    /**
     * Builds one list item per device contact, holding its name and the keys of its phone pairs.
     * Returns null when contacts cannot be read, when the list is empty, or when an error occurs.
     */
    fun getAllContactsJson(): String? {
        return try {
            val deviceContacts = readDeviceContacts() ?: return null

            val items = ArrayList<AllContactResponseListItem>()
            for (dc in deviceContacts) {
                val phones = ArrayList<String>()
                for (entry in dc.phoneNumbers) {
                    // Pairs with a null key are skipped, so a contact whose rows all lacked a
                    // number gets an empty phone list but is still sent.
                    entry.key?.let { phones.add(it) }
                }
                // AllContactResponseListItem is an inner class, so each item needs an outer
                // GetJSONResponseHelper instance to be created.
                items.add(GetJSONResponseHelper().AllContactResponseListItem(dc.name, phones))
            }

            if (items.size > 0) Gson().toJson(items) else null
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("getAllContactsResponseJson error :", e, true)
            null
        }
    }

    /**
     * Profile 42 gives CTLocalPrefs_42.txt. A logged-out member, a profile id of 0, or any
     * exception falls back to the shared name.
     */
    fun getLocalPrefsFileName(): String {
        try {
            if (AppUtils.isMemberLoggedIn()) {
                val profileId = ProfileRepository.getInstance().getProfileId()
                if (profileId != 0L) {
                    return "CTLocalPrefs_$profileId.txt"
                }
            }
        } catch (_: Exception) {
        }
        return "CTLocalPrefs.txt"
    }

    /**
     * Reads the member's seen profiles from the local prefs file (SeenIDs entries
     * "id;seenDate;visitedDate") and posts them to seenProfiles: the records by id, the seen ids and
     * the ids also visited. A missing or unreadable file posts empty lists.
     */
    suspend fun loadSeenProfiles() = withContext(Dispatchers.IO) {
        // The LinkedHashMap keeps file order. A repeated id takes the later record's values but
        // keeps the position of its first appearance.
        val records = LinkedHashMap<Long, SeenRecord>()
        try {
            val json = com.miraren.inbox.model.MediaStoreHelper.INSTANCE.readData(
                VVPollApp.instance.applicationContext, getLocalPrefsFileName()
            )
            val localPrefs = json?.let { Gson().fromJson(it, CTLocalPrefs::class.java) }
            // Entries that parseSeenRecord rejects are dropped silently. A missing file or a null
            // SeenIDs list adds nothing.
            localPrefs?.SeenIDs?.forEach { raw -> parseSeenRecord(raw)?.let { records[it.id] = it } }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("UserRepository loadSeenProfiles error:", e, true)
        }
        val seenIds = ArrayList(records.keys)
        // parseSeenRecord already turns an empty third field into null, so this keeps exactly the
        // records that have a visit date.
        val visitedIds = ArrayList(records.values.filter { !it.visitedDate.isNullOrEmpty() }.map { it.id })
        // Posted even after a read error, carrying whatever records were parsed before the
        // failure.
        seenProfiles.postValue(SeenProfilesData(records, seenIds, visitedIds))
    }

    /** Writes the local prefs file (JSON) on the IO dispatcher. */
    suspend fun saveLocalPrefs(prefs: CTLocalPrefs) {
        // SaveLocalPrefsJob gets this repository and the prefs and runs as the withContext block,
        // so the caller suspends until the job finishes on the IO dispatcher.
        withContext(Dispatchers.IO, app.inbox.SaveLocalPrefsJob(prefs, this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Uses readAllRelationCaches only to learn which ids have cached answers; the targetings come
     * from parseRelationTargetings. Presence is checked under the GetRelationViaContacts URL,
     * while parsing reads the GetRelationMatchContacts entry for the same id. Any exception logs
     * and returns an empty list.
     */
    fun getRelationViaContactsFromCache(): List<XFeedPersonalTargeting> {
        try {
            val allCached = readAllRelationCaches()
            // readAllRelationCaches adds relatives only after the personal entry, so a non-empty
            // map always contains key 0.
            if (allCached.isEmpty()) return emptyList()

            val result = mutableListOf<XFeedPersonalTargeting>()
            val processedProfileIDs = mutableSetOf<Long>()
            val personalTargetingIndexMap = mutableMapOf<Long, Int>()

            // Personal targetings go in first, and their IDs are marked as processed. The position
            // of each one without feeds is remembered so that a relative's richer version can take
            // its place.
            val personalCache = allCached[0L]
            if (personalCache != null) {
                val url = buildMatchContactsUrl(0L)
                val response = parseRelationTargetings(0L, url)
                response?.forEach { targeting ->
                    processedProfileIDs.add(targeting.ID)
                    val add = result.size
                    result.add(targeting)
                    if (targeting.XFeeds.isEmpty()) {
                        personalTargetingIndexMap[targeting.ID] = add
                    }
                }
            }

            // Iteration follows insertion order: the personal entry first, then relatives in the
            // order of cached_relative_profile_ids.
            for ((key, _) in allCached) {
                if (key == 0L) continue

                val url = buildMatchContactsUrl(key)
                val response = parseRelationTargetings(key, url)

                // Example: personal gives ID 7 with no feeds at index 0. Relative 5 then gives ID
                // 7 with two feeds, which replaces index 0, and the index is forgotten. Relative 9
                // later gives ID 7 again, which is appended, so an ID can appear more than once.
                response?.forEach {
                    val processed = processedProfileIDs.contains(it.ID)
                    val personalIndex = personalTargetingIndexMap[it.ID]

                    if (!processed) {
                        result.add(it)
                    } else if (personalIndex != null && it.XFeeds.isNotEmpty()) {
                        result[personalIndex] = it
                        personalTargetingIndexMap.remove(it.ID)
                    } else {
                        result.add(it)
                    }
                }
            }
            return result
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("UserRepository getRelationViaContactsFromCache error:", e, true)
        }
        return emptyList()
    }

    /**
     * The LinkedHashMap keeps insertion order, so the parameters are emitted in the order written
     * here.
     */
    fun buildRegisterParams(): LinkedHashMap<String, String> {
        val cm = VVPollApp.getCampaign()

        val params = linkedMapOf<String, String>()
        params["Function"] = "Register"
        params["DeviceID"] = deviceInfoProvider.getDeviceId()
        params["ClientID"] = ProfileRepository.getInstance().profile.ClientID.toString()

        // With SDK level 34 the base string begins
        // SDKVersion:34,Database:Comm_Example.db-51,Brand: followed by the brand and model. A
        // failure here leaves the whole DeviceInfo parameter empty.
        var deviceInfo: String? = null
        try {
            deviceInfo = "SDKVersion:" + Build.VERSION.SDK_INT
            deviceInfo += ",Database:Comm_Example.db-51"
            deviceInfo += ",Brand:" + Build.BRAND + ",Model:" + Build.MODEL
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ServerUtilities getDeviceInfo error :", e, true)
            deviceInfo = null
        }
        // The language, theme and font-size suffix is added only to a base string that was built.
        // A config failure drops just the suffix.
        if (deviceInfo != null) {
            try {
                val cfg = com.miraren.DeviceConfigCapture.captureConfig(VVPollApp.instance.applicationContext)
                deviceInfo += ",AppLang:${cfg.appLanguage}"
                deviceInfo += ",DeviceLang:${cfg.deviceLanguage}"
                deviceInfo += ",KBLang:${cfg.keyboardLanguage}"
                deviceInfo += ",Theme:${cfg.theme}"
                deviceInfo += ",FS:${cfg.fontSize}"
            } catch (_: Exception) { /* skip config if unavailable */ }
        }
        params["DeviceInfo"] = deviceInfo ?: ""
        params["ClientOS"] = "Android"
        params["MiraRen"] = "1"
        params["CurrentAppVersion"] = deviceInfoProvider.getAppVersion().toString()
        params["GmailID"] = ""
        // The campaign's primary, secondary and tertiary values feed CampaignID, TrackingID and
        // AllVariables respectively.
        params["CampaignID"] = cm.primary
        params["TrackingID"] = cm.secondary
        val fcmPrefs = VVPollApp.instance.applicationContext
            .getSharedPreferences("CTFcmSettings", Context.MODE_PRIVATE)
        // A token that was never stored, or was stored as null, is sent as an empty FCMTokenID.
        val fcmToken = fcmPrefs.getString("fcm_new_registration_id", "") ?: ""
        params["FCMTokenID"] = fcmToken
        params["AppSource"] = deviceInfoProvider.getAppInstallSource()
        params["AllVariables"] = cm.tertiary
        return params
    }

    /**
     * Returns null only when no member is logged in. Otherwise it returns an object, which is
     * empty when no CTUserAction JSON is stored.
     */
    fun loadPendingSyncData(): PendingUserActions? {
        if (!AppUtils.isMemberLoggedIn()) return null

        val prefs = PreferenceManager.getDefaultSharedPreferences(VVPollApp.instance.applicationContext)
        var pendingUserActions = PendingUserActions()
        try {
            val jsonPendingUserActions = prefs.getString("CTUserAction", "" )
            if (!jsonPendingUserActions.isNullOrEmpty()) {
                pendingUserActions = Gson().fromJson(jsonPendingUserActions, PendingUserActions::class.java)

                // Exclude ignored edit actions from sync
                val ignoredEditActions: ArrayList<CTIgnoreEditAction> = CTPendingEditManager.shared().getIgnoredEditActions()
                // Matches are collected first and removed afterwards, because removing inside the
                // loop over pendingEdits would break that iteration.
                val ignoredActions = ArrayList<PendingEdit>()
                val pendingEdits = pendingUserActions.pendingEdits
                if (pendingEdits != null) {
                    for (ignoredEditAction in ignoredEditActions) {
                        for (pendingEdit in pendingEdits) {
                            // The match needs an equal profile id and the same action name
                            // ignoring case. The break takes at most one pending edit per ignored
                            // action.
                            if (pendingEdit.EditProfileID == ignoredEditAction.ProfileID && pendingEdit.EditAction.equals(ignoredEditAction.EditAction, true)) {
                                ignoredActions.add(pendingEdit)
                                break
                            }
                        }
                    }
                }
                if (ignoredActions.size > 0) pendingEdits?.removeAll(ignoredActions)
            }
            // Include editable action names
            pendingUserActions.editableActions = PendingUserActions.getEditableActions() as ArrayList<String>
        } catch (e: Exception) {
            AppUtils.logThrowableGlobal(e)
        }
        return pendingUserActions
    }

    /**
     * Output follows the order of serialNumbers. Ids with no targeting are skipped, and a repeated
     * serial number yields a repeated entry.
     */
    fun mergeContactTargetings(serialNumbers: List<Long>, allTargetings: List<XFeedPersonalTargeting>): ArrayList<XFeedPersonalTargeting> {
        val mergedList = ArrayList<XFeedPersonalTargeting>()

        for (serialNumber in serialNumbers) {
            val matchingTargetings = allTargetings.filter { it.ID == serialNumber }
            if (matchingTargetings.isNotEmpty()) {
                val mergedTargeting = if (matchingTargetings.size == 1) {
                    val targeting = matchingTargetings.first()
                    // A single match is changed in place: each of its feeds records its own source
                    // relative as the original source.
                    for (feed in targeting.XFeeds) {
                        feed.OriginalSourceRelativeProfileID = targeting.SourceRelativeProfileID
                        feed.OriginalSourceRelativeName = targeting.SourceRelativeName
                    }
                    targeting
                } else {
                    mergeTargetings(matchingTargetings)
                }
                mergedList.add(mergedTargeting)
            }
        }
        return mergedList
    }

    /**
     * Precondition: list is not empty, since first() throws on an empty list. The result takes ID
     * and source from the first element and concatenates every input's feeds in list order,
     * without sorting again. Example: ID 7 from relative 5 with 2 feeds and from relative 9 with 1
     * feed gives one targeting with 3 feeds and source 5.
     */
    private fun mergeTargetings(list: List<XFeedPersonalTargeting>): XFeedPersonalTargeting {
        val firstTarget = list.first()
        val merged = GetJSONResponseHelper().XFeedPersonalTargeting().apply {
            ID = firstTarget.ID
            SourceRelativeProfileID = firstTarget.SourceRelativeProfileID
            SourceRelativeName = firstTarget.SourceRelativeName
            XFeeds = ArrayList()
            isContactRelatives = true
        }

        for (target in list) {
            for (feed in target.XFeeds) {
                // The inputs themselves are changed: each feed is stamped with the relative it
                // came from before the merge hides that source.
                feed.OriginalSourceRelativeProfileID = target.SourceRelativeProfileID
                feed.OriginalSourceRelativeName = target.SourceRelativeName
            }
            merged.XFeeds.addAll(target.XFeeds)
        }
        return merged
    }

    /** Merges seen records of both prefs; for ids in both, the later visit wins. */
    @Throws(ParseException::class)
    fun mergeLocalPrefs(localPrefs: CTLocalPrefs, serverPrefs: CTLocalPrefs): CTLocalPrefs {
        // Unparseable entries are dropped. For an id repeated within one side, toMap keeps the
        // last record.
        val localRecords = localPrefs.SeenIDs.mapNotNull { raw -> parseSeenRecord(raw)?.let { it.id to it } }.toMap()
        val serverRecords = serverPrefs.SeenIDs.mapNotNull { raw -> parseSeenRecord(raw)?.let { it.id to it } }.toMap()

        // toMutableSet keeps order, so local ids come first in their order, followed by ids found
        // only on the server.
        val allIds = localRecords.keys.toMutableSet()
        allIds.addAll(serverRecords.keys)

        val merged = LinkedHashMap<Long, SeenRecord>()
        // Visit dates are in ddMMyyyy HHmmss form and are read in the device's default locale and
        // time zone. A date that fails to parse throws a ParseException to the caller.
        val format: DateFormat = SimpleDateFormat("ddMMyyyy HHmmss", Locale.getDefault())
        for (id in allIds) {
            val localRecord = localRecords[id]
            val serverRecord = serverRecords[id]
            var chosen: SeenRecord
            // Rules: a record on one side only is kept as is. When both sides have a visit date,
            // the server record wins only if its visit is strictly later. When the local record
            // has no visit date, the server record wins. Otherwise the local record stays. Seen
            // dates are never compared.
            if (localRecord == null) {
                chosen = serverRecord!!
            } else {
                chosen = localRecord
                if (serverRecord != null) {
                    val localVisited = localRecord.visitedDate
                    val localTime = localVisited?.let { format.parse(it) }?.time
                    val serverTime = serverRecord.visitedDate?.let { format.parse(it) }?.time
                    if (localTime != null && serverTime != null) {
                        if (localTime < serverTime) {
                            chosen = serverRecord
                        }
                    } else if (localVisited.isNullOrEmpty()) {
                        chosen = serverRecord
                    }
                }
            }
            merged[id] = chosen
        }
        // Each chosen record is written back through serialize, so records without a visit keep
        // their trailing semicolon.
        return CTLocalPrefs(merged.values.map { it.serialize() })
    }

    /**
     * Handles one relation answer in three cases. With non-empty contacts and candidates, it
     * filters and caches both copies. With the clean flag set, it stores the no-data placeholder.
     * With both lists present but empty, it falls back to the personal answer. Any other shape,
     * such as contacts with no candidates or a null list, writes nothing.
     */
    internal fun processRelationResponse(
        url: String,
        contentJson: String,
        response: GetRelationViaContactsResponse,
        personalResponse: GetRelationViaContactsResponse?,
        relativeProfileID: Long
    ) {
        val contacts = response.contacts
        if (!contacts.isNullOrEmpty()) {
            val candidates = response.candidates
            if (!candidates.isNullOrEmpty()) {
                val filteredContacts = filterContactsByPhone(response, relativeProfileID)
                if (!filteredContacts.isNullOrEmpty()) {
                    // The response is changed in place, so the relation entry written below also
                    // holds the filtered contacts. When filtering leaves nothing, the raw copy is
                    // cleared and the unfiltered list is cached at the URL.
                    response.contacts = filteredContacts
                    cacheRawResponse(contentJson, Gson().toJson(response))
                } else {
                    cacheRawResponse(contentJson, "")
                }
                cacheRelationResponse(url, response)
                return
            }
        }
        if (response.isClean) {
            cacheNoDataResponse(url, contentJson)
            return
        }
        val currentContacts = response.contacts
        if (currentContacts != null && currentContacts.isEmpty()) {
            val currentCandidates = response.candidates
            if (currentCandidates != null && currentCandidates.isEmpty()) {
                cacheRelationsOrFallback(url, contentJson, personalResponse, response, relativeProfileID)
            }
        }
    }

    /**
     * Returns true only when an association call is accepted. The profile is saved on every path
     * that does not throw, including the failure paths.
     */
    private suspend fun syncProfile(): Boolean {
        var synced = false
        try {
            val profile = ProfileRepository.getInstance().getProfile()
            // After an app version change, a new server id is fetched. The stored version advances
            // only when that id is non-zero, so a failed registration is tried again on the next
            // sync.
            if (!VVPollApp.isStopNative() && profile.CurrentAppVersion != deviceInfoProvider.getAppVersion()) {
                profile.ServerID = fetchServerId()
                if (profile.ServerID != 0L) {
                    profile.CurrentAppVersion = deviceInfoProvider.getAppVersion()
                }
            }
            // A zero id, either never registered or returned by the call above, triggers another
            // registration attempt.
            if (profile.ServerID == 0L) {
                profile.ServerID = fetchServerId()
            }

            val params = HashMap<String, String>()
            params["Function"] = "Associate"
            params["ServerID"] = profile.ServerID.toString()
            params["ProfileID"] = profile.ProfileID.toString()
            val fcmToken = VVPollApp.instance.applicationContext
                .getSharedPreferences("CTFcmSettings", Context.MODE_PRIVATE)
                .getString("fcm_new_registration_id", "")
            params["FCMTokenID"] = fcmToken ?: ""

            val response = withContext(Dispatchers.IO) { AssociateProfileRequest.associateProfile(params) }
            if (response != null) {
                // On an invalid server id the member is registered again and the call is retried
                // once. If the retry is also rejected or returns null, synced stays false but the
                // new ServerID is still saved.
                if (response.Message.equals("Invalid Server ID", true)) {
                    // Register again and retry the association with the new server id
                    params.remove("ServerID")
                    profile.ServerID = fetchServerId()
                    params["ServerID"] = profile.ServerID.toString()
                    val retryResponse = withContext(Dispatchers.IO) { AssociateProfileRequest.associateProfile(params) }
                    if (retryResponse != null && !retryResponse.Message.equals("Invalid Server ID", true)) {
                        profile.ProfilesUpdateCheck = System.currentTimeMillis()
                        if (retryResponse.IsSendContacts) {
                            sendContactsTrigger.postValue(true)
                        }
                        synced = true
                    }
                } else if (response.Message.equals("Invalid Profile ID", true)) {
                    // An invalid profile id clears the local identity fields and leaves synced
                    // false.
                    profile.ProfileID = 0L
                    profile.Name = ""
                    profile.Village = ""
                    profile.ImageURL = ""
                } else {
                    try {
                        // A returned ProfileID of 0 keeps the current local id and skips
                        // updateBasicProfile.
                        val profileId = response.ProfileID
                        if (profileId != 0L) {
                            profile.ProfileID = profileId
                            ProfileRepository.getInstance().updateBasicProfile(profile)
                        }
                    } catch (e: Exception) {
                        ActivityLogger.logErrorReport("CTUser syncProfile Update Local Profile error :", e, true)
                    }
                    profile.ProfilesUpdateCheck = System.currentTimeMillis()
                    if (response.IsSendContacts) {
                        sendContactsTrigger.postValue(true)
                    }
                    synced = true
                }
            }
            ProfileRepository.getInstance().saveProfile(profile)
        } catch (e: CancellationException) {
            // Cancellation ends the sync without an error report
        } catch (e: Exception) {
            synced = false
            // Errors with the message 1, or with a message containing the network error code 1
            // text, are not reported. Every other exception is logged. All of these paths return
            // false.
            if (e.message != "1") {
                val message = e.message
                if (message == null || !message.contains("Network request failed with error code: 1")) {
                    ActivityLogger.logErrorReport(UserRepository::class.java.simpleName + " syncProfile error :", e, true)
                }
            }
        }
        return synced
    }

    /**
     * Returns a map of relative id to its URL and parsed answer, with 0 for the member's own
     * answer. Relatives are read only when the personal entry exists and has not expired. Relative
     * entries are not checked for expiry here.
     */
    internal fun readAllRelationCaches(): LinkedHashMap<Long, Pair<String, GetRelationViaContactsResponse>> {
        val result = linkedMapOf<Long, Pair<String, GetRelationViaContactsResponse>>()
        val gson = Gson()
        try {
            // Personal (relativeProfileID = 0)
            val personalUrl = buildRelationViaContactsUrl(0L)
            val personalEntry = VolleyManager.getInstance().getRequestQueue().cache.get(personalUrl)
            if (personalEntry?.data != null && !personalEntry.isExpired) {
                val personalResponse = gson.fromJson(String(personalEntry.data, Charsets.UTF_8), GetRelationViaContactsResponse::class.java)
                result[0L] = Pair(personalUrl, personalResponse)

                // Relatives
                val relativeProfileIDs = getRelativeProfileIds()
                for (relativeID in relativeProfileIDs) {
                    try {
                        val relUrl = buildRelationViaContactsUrl(relativeID)
                        val relEntry = VolleyManager.getInstance().getRequestQueue().cache.get(relUrl)
                        // Each relative is parsed on its own, so one bad entry is skipped without
                        // losing the others.
                        if (relEntry?.data != null) {
                            val relResponse = gson.fromJson(String(relEntry.data, Charsets.UTF_8), GetRelationViaContactsResponse::class.java)
                            result[relativeID] = Pair(relUrl, relResponse)
                        }
                    } catch (_: Exception) {
                        // skip
                    }
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("UserRepository getAllRelativeCacheKeys error:", e, true)
        }
        return result
    }


    /**
     * Returns null when the entry is missing, empty or expired. Otherwise it returns one targeting
     * per candidate line. A JSON or number error stops parsing and returns the targetings built up
     * to that point.
     */
    private fun parseRelationTargetings(relativeProfileID: Long, url: String): java.util.ArrayList<XFeedPersonalTargeting>? {
        val entry = VolleyCacheHelper.getCachedEntry(url)
        if (entry?.data == null || entry.data.isEmpty() || entry.isExpired) {
            return null
        }
        val response = String(entry.data, Charsets.UTF_8)
        val gson = Gson()
        val result = java.util.ArrayList<XFeedPersonalTargeting>()

        try {
            val responseJson = gson.fromJson(response, GetRelationViaContactsResponse::class.java)

            val allContactsSerialToPhone = mutableMapOf<String, String>()
            val contactResponse = responseJson.contacts
            if (contactResponse != null) {
                for (str in contactResponse) {
                    val tokens = str.split(";")
                    if (tokens.size >= 2) {
                        val phone = tokens[1]
                        allContactsSerialToPhone[phone] = tokens[0]
                    }
                }
            }

            val candidatesResponse = responseJson.candidates
            if (candidatesResponse != null) {
                for (str in candidatesResponse) {
                    // A candidate line holds an ID followed by serial-length pairs. Example:
                    // 7;3-2;4-5 gives ID 7 and a feed for serial 3, which maps to 501, with
                    // RelativeProfileID 501, SourceProfileID 7 and Length 2. Serial 4 has no
                    // contact, so that pair is skipped.
                    val parts = str.split(";")
                    val targeting = GetJSONResponseHelper().XFeedPersonalTargeting().apply {
                        // An empty or non-numeric first field throws NumberFormatException, which
                        // ends parsing of the whole answer.
                        ID = parts[0].toLong()
                        SourceRelativeProfileID = relativeProfileID
                        if (relativeProfileID > 0) {
                            val myLang = CTLangManager.getInstance().getLanguage()
                            val isPrimary = myLang != "ENG"
                            getRelativeName(relativeProfileID, isPrimary)
                        }
                        // The lookup above returns nothing, and SourceRelativeName is left null
                        // for every targeting built here.
                        SourceRelativeName = null
                        isContactRelatives = true
                    }

                    for (i in 1 until parts.size) {
                        val subParts = parts[i].split("-")
                        // Pairs without exactly one hyphen are ignored. A non-numeric length
                        // throws and ends parsing.
                        if (subParts.size == 2) {
                            val serial = subParts[0]
                            val len = subParts[1].toInt()
                            val phone = allContactsSerialToPhone[serial]
                            val contactID = phone?.toLongOrNull()

                            if (contactID != null) {
                                targeting.XFeeds.add(GetJSONResponseHelper().RelativeProfileLength().apply {
                                    RelativeProfileID = contactID
                                    SourceProfileID = targeting.ID
                                    Length = len
                                })
                            }
                        }
                    }

                    if (targeting.XFeeds.size > 1) {
                        // Sorting puts the longest relation first, using
                        // RelativeProfileLengthComparator.
                        targeting.XFeeds.sortWith(RelativeProfileLengthComparator())
                    }
                    result.add(targeting)
                }
            }

        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Reads one phone row into a pair of number and account type. Returns null when neither number
     * column has a value or when reading fails.
     */
    private fun readCellContact(cursor: Cursor): KeyValuePair? {
        try {
            var phoneNo: String? = null
            var displayNo: String? = null
            var dataType: String? = null
            var indexOfNumber = cursor.getColumnIndex(ContactsContract.Data.DATA4)
            // DATA4 is the normalized number of a phone row, and it is used when present and
            // non-empty.
            if (indexOfNumber != -1 && !cursor.isNull(indexOfNumber)) {
                phoneNo = cursor.getString(indexOfNumber)
            }

            if (phoneNo == null || phoneNo.isEmpty()) {
                indexOfNumber = cursor.getColumnIndex(ContactsContract.Data.DATA1)
                if (indexOfNumber != -1 && !cursor.isNull(indexOfNumber)) {
                    displayNo = cursor.getString(indexOfNumber)
                    // The fallback is the displayed number (DATA1) with everything removed except
                    // digits, plus, star and hash. For example, (12) 34-56 becomes 123456. An
                    // empty DATA4 with a null DATA1 still yields a pair with an empty key.
                    phoneNo = displayNo?.let { Pattern.compile("[^\\d+*#]").matcher(it).replaceAll("") }
                }
            }

            indexOfNumber = cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)
            val indexOfData2 = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)

            if (indexOfNumber != -1 && !cursor.isNull(indexOfNumber)) {
                dataType = cursor.getString(indexOfNumber)
            }
            var phoneNumberTypeCode = 0
            if (indexOfData2 != -1 && !cursor.isNull(indexOfData2)) {
                phoneNumberTypeCode = cursor.getInt(indexOfData2)
            }
            if (phoneNo != null) {
                val kvp = KeyValuePair()
                kvp.key = phoneNo
                kvp.value = dataType
                return kvp
            }
            return null
        } catch (e: java.lang.Exception) {
            ActivityLogger.logErrorReport("getCellContactItem error:", e, true)
        }
        return null
    }

    /**
     * Returns null when the query fails, returns no rows, or throws before the first row. An
     * exception during the loop returns the contacts collected so far. The cursor is closed in
     * every case.
     */
    fun readDeviceContacts(): ArrayList<DeviceContact>? {
        var contacts: ArrayList<DeviceContact>? = null
        var cursor: Cursor? = null
        try {
            val contentResolver = contentResolverProvider.getContentResolver()
            val projection = arrayOf("contact_id", "display_name", "data4", "data1", "account_type", "data2")
            // Sorting by name and then by contact id keeps all rows of one contact next to each
            // other, which the grouping below depends on.
            cursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                null,
                null,
                "display_name ASC, contact_id ASC"
            )
            if (cursor != null && cursor.count > 0) {
                val list = ArrayList<DeviceContact>()
                contacts = list
                cursor.moveToFirst()
                var contact = DeviceContact()
                while (!cursor.isAfterLast) {
                    val idIndex = cursor.getColumnIndex("contact_id")
                    val contactId = if (idIndex != -1 && !cursor.isNull(idIndex)) cursor.getString(idIndex) else null
                    // Rows are grouped per contact id; a new id closes the previous contact
                    if (contactId != null && contact.contactId != contactId) {
                        if (contact.contactId != null && !contact.name.isNullOrBlank()) {
                            list.add(contact)
                        }
                        contact = DeviceContact()
                        contact.contactId = contactId
                    }
                    val nameIndex = cursor.getColumnIndex("display_name")
                    // The name is overwritten on each row, so the contact keeps the name from its
                    // last row.
                    contact.name = if (nameIndex != -1 && !cursor.isNull(nameIndex)) cursor.getString(nameIndex) else null
                    val phone = readCellContact(cursor)
                    if (phone != null) {
                        contact.phoneNumbers.add(phone)
                    }
                    cursor.moveToNext()
                }
                // The last contact is never closed by a following id, so it is added here.
                if (contact.contactId != null && !contact.name.isNullOrBlank()) {
                    list.add(contact)
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("getDeviceContacts error :", e, true)
        } finally {
            cursor?.close()
        }
        return contacts
    }

    /**
     * A relativeProfileID of 0 or less leaves out RelativeProfileID, which makes 0 mean the
     * member's own answer. The URL doubles as the cache key and contains the login token and app
     * version, so a change to either makes earlier entries unreachable.
     */
    internal fun buildMatchContactsUrl(relativeProfileID: Long): String {
        val params = mutableMapOf<String, String>()
        params["f"] = "GetRelationMatchContacts"
        params["CommunityID"] = ConfigManager.getInstance().config.CommunityID.toString()
        params["LoginToken"] = VVPollApp.instance.getSessionPrefs().getToken()
        params["AppVersion"] = VVPollApp.getAppVersion(VVPollApp.instance.applicationContext).toString()
        if (relativeProfileID > 0) params["RelativeProfileID"] = relativeProfileID.toString()
        return buildV1Url(params)
    }

    /**
     * Built the same way as buildMatchContactsUrl but with a different f value. Both use
     * insertion-ordered maps, so identical inputs always give identical keys.
     */
    internal fun buildRelationViaContactsUrl(relativeProfileID: Long): String {
        val params = mutableMapOf<String, String>()
        params["f"] = "GetRelationViaContacts"
        params["CommunityID"] = ConfigManager.getInstance().config.CommunityID.toString()
        params["LoginToken"] = VVPollApp.instance.getSessionPrefs().getToken()
        params["AppVersion"] = VVPollApp.getAppVersion(VVPollApp.instance.applicationContext).toString()
        if (relativeProfileID > 0) params["RelativeProfileID"] = relativeProfileID.toString()
        return buildV1Url(params)
    }

    private fun buildV1Url(params: Map<String, String>): String {
        val v1Url = ConfigManager.getInstance().config.V1ApiUrl
        // If the base URL already has a query string, the parameters are joined with an ampersand;
        // otherwise a question mark starts the query.
        val separator = if (Uri.parse(v1Url).encodedQuery != null) "&" else "?"
        return v1Url + separator + AppUtils.buildQueryString(params)
    }

    /**
     * Looks up the id in the JSON map stored under cached_relative_profile_names. It returns
     * nothing, and every exception, including a thrown one, is only logged.
     */
    private fun getRelativeName(relativeProfileID: Long, isPrimary: Boolean) {
        try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(VVPollApp.instance.applicationContext)
            val json = prefs.getString("cached_relative_profile_names", null)
            if (json != null) {
                val namesMap: MutableMap<String, RelativeNameInfo> =
                    Gson().fromJson(json, object : TypeToken<MutableMap<String, RelativeNameInfo>>() {}.type)
                val nameInfo = namesMap[relativeProfileID.toString()]
                if (nameInfo != null && isPrimary) {
                    throw NullPointerException()
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("UserRepository getRelativeName error:", e, true)
        }
    }

    /**
     * Order follows the stored JSON array, and readAllRelationCaches reads relatives in that
     * order. Missing data gives an empty list, and malformed data is logged and also gives an
     * empty list.
     */
    private fun getRelativeProfileIds(): List<Long> {
        try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(VVPollApp.instance.applicationContext)
            val json = prefs.getString("cached_relative_profile_ids", null)
            if (json != null) {
                val gson = Gson()
                val ids = gson.fromJson(json, Array<Long>::class.java)
                return ids.toList()
            }
            return emptyList()
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("UserRepository getRelativeProfileIDs error:", e, true)
            return emptyList()
        }
    }

    /**
     * Clears the raw copy for this request body and writes a placeholder answer with empty lists
     * at the URL, reusing an existing entry when there is one. Readers then find nothing until the
     * entry expires at midnight.
     */
    internal fun cacheNoDataResponse(url: String, contentJson: String) {
        cacheRawResponse(contentJson, "")
        var entry = VolleyManager.getInstance().getRequestQueue().cache.get(url)
        if (entry == null) {
            entry = Cache.Entry()
        }
        val noDataResponse = GetRelationViaContactsResponse(1, "No data for today", "keepsame",
            ArrayList(), ArrayList(), true)
        val noDataJson = Gson().toJson(noDataResponse)
        entry.data = noDataJson.toByteArray(Charsets.UTF_8)
        entry.ttl = AppUtils.getTomorrowMidnightMillis()
        VolleyManager.getInstance().getRequestQueue().cache.put(url, entry)
    }

    /**
     * For example, +00 12345 67890 has 12 digits, and keeping the last 10 gives 1234567890.
     * Applying it again returns the same value.
     */
    private fun normalizePhone(phone: String): String {
        val digits = phone.replace("[^\\d]".toRegex(), "")
        return if (digits.length > 10) digits.takeLast(10) else digits
    }

    /**
     * Examples: 42;S gives visit null, 42;S; gives visit null, 42;S;V gives visit V, and both 42
     * and x;S give null.
     */
    fun parseSeenRecord(raw: String): SeenRecord? {
        val parts = raw.split(";")
        if (parts.size < 2) return null
        val id = parts[0].toLongOrNull() ?: return null
        val seenDate = parts[1]
        val visitedDate = if (parts.size >= 3 && parts[2].isNotEmpty()) parts[2] else null
        return SeenRecord(id, seenDate, visitedDate)
    }

    /**
     * If the personal answer has contacts and candidates, the filtered personal answer is cached.
     * Its relation entry replaces the one at the URL only if that entry already exists. Otherwise
     * the raw copy is cleared and the fresh answer is cached at the URL.
     */
    internal fun cacheRelationsOrFallback(url: String, contentJson: String, personalResponse: GetRelationViaContactsResponse?, freshResponse: GetRelationViaContactsResponse?, relativeProfileID: Long) {
        val contactResponse = personalResponse?.contacts
        val candidatesResponse = personalResponse?.candidates
        if (personalResponse == null || contactResponse == null || contactResponse.isEmpty() ||
            candidatesResponse == null || candidatesResponse.isEmpty() ) {
            cacheRawResponse(contentJson, "" )
            cacheRelationResponse(url, freshResponse)
        } else {
            val filteredContacts = filterContactsByPhone(personalResponse, relativeProfileID)
            if (filteredContacts != null && filteredContacts.isNotEmpty()) {
                // personalResponse is changed in place, so the relation entry below is written
                // with the filtered contacts.
                personalResponse.contacts = filteredContacts
                cacheRawResponse(contentJson, Gson().toJson(personalResponse))
            } else {
                cacheRawResponse(contentJson, "")
            }

            val cachedEntry = VolleyCacheHelper.getCachedEntry(url)
            if (cachedEntry != null) {
                cachedEntry.data = Gson().toJson(personalResponse).toByteArray(Charsets.UTF_8)
                cachedEntry.ttl = AppUtils.getTomorrowMidnightMillis()
                VolleyManager.getInstance().getRequestQueue().cache.put(url, cachedEntry)
            }
        }
    }
    /**
     * Returns the contacts unchanged for relatives or in impersonation mode. Otherwise it keeps
     * only those whose third field, once normalized, matches a number in the phone book. Lines
     * with fewer than three fields are dropped, and a null contact list gives null.
     */
    private fun filterContactsByPhone(
        personalResponse: GetRelationViaContactsResponse,
        relativeProfileID: Long
    ): List<String>? {
        try {
            if (relativeProfileID > 0) {
                return personalResponse.contacts
            }
            val impersonationMode = CTPrefManager().getPref(false, "is_impersonation_mode") as Boolean
            if (impersonationMode) {
                return personalResponse.contacts
            }

            val context = VVPollApp.instance.applicationContext
            // A null cursor or a missing NUMBER column gives an empty set, in which case every
            // contact is filtered out.
            val normalizedDeviceNumbers = (context.contentResolver.query(
                android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER),
                "${android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER} IS NOT NULL",
                null,
                null
            )?.use { cursor ->
                val idx = cursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER)
                buildSet {
                    while (idx >= 0 && cursor.moveToNext()) {
                        val n = cursor.getString(idx)?.let { normalizePhone(it) } ?: continue
                        if (n.isNotEmpty()) add(n)
                    }
                }
            } ?: emptySet()).map { normalizePhone(it) }.toSet()

            // Contacts that were filtered out
            val filteredOutContacts = mutableListOf<String>()

            val filteredContacts = personalResponse.contacts?.filter { contact ->
                val parts = contact.split(";")
                if (parts.size >= 3) {
                    val contactPhone = parts[2]
                    val normalizedPhone = normalizePhone(contactPhone)
                    val isFound = normalizedPhone in normalizedDeviceNumbers

                    if (!isFound) {
                        filteredOutContacts.add("Contact: PID=${parts[0]}, Serial=${parts[1]}, Phone=${contactPhone}")
                    }
                    isFound
                } else false
            }?.toList()

            return filteredContacts

        } catch (e: Throwable) {
            throw e
        }
    }

    // Internal worker methods
    private suspend fun fetchServerId(): Long {
        // DeviceRegistration receives this repository and runs on the IO dispatcher. Its result is
        // cast to a registration response, which may be null.
        val result = withContext(Dispatchers.IO) {
            DeviceRegistration(this@UserRepository).run()
        } as GetJSONResponseHelper.RegisterResponse?
        var serverId = 0L
        // Only status 1 moves the FCM registration id and reads ServerID. Every other outcome
        // returns 0, which syncProfile treats as not registered.
        if (result != null && result.Status == 1) {
            AppUtils.moveFcmRegistrationId()
            val id = result.ServerID
            if (id != null) {
                serverId = id.toLong()
            }
        }
        return serverId
    }

    // Retry utilities
    internal suspend fun retryWithBackoff(block: suspend () -> Any?): Any? {
        return retryWithBackoffInternal(maxAttempts = 3, initialDelayMs = 1000, maxDelayMs = 10000, multiplier = 2.0, block = block)
    }

    private suspend fun retryWithBackoffInternal(
        maxAttempts: Int,
        initialDelayMs: Long,
        maxDelayMs: Long,
        multiplier: Double,
        block: suspend () -> Any?
    ): Any? {
        var currentDelay = initialDelayMs
        // repeat is inline, so return block() leaves the whole function on the first success.
        repeat(maxAttempts) { attempt ->
            try {
                return block()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled coroutine stops at once instead of
                // retrying.
                throw e
            } catch (e: Exception) {
                if (attempt == maxAttempts - 1) return null
                delay(currentDelay)
                // Trace: after the first failure it waits 1000 and sets the wait to 2000. After
                // the second it waits 2000 and sets the wait to 4000. A third failure returns null
                // without waiting.
                currentDelay = (currentDelay * multiplier).toLong().let {
                    if (it > maxDelayMs) maxDelayMs else it
                }
            }
        }
        return null
    }

    // ---- Data Types ----

    data class CTContactLookup(
        val data: ArrayList<ContentValues>,
        val currentLookupKey: String?,
        val editContactID: Long,
        val contactName: String,
        val promptMessage: String,
        val displayNumber: String?
    )

    data class PremiumInfo(val isPremium: Boolean, val gender: String)

    data class SeenRecord(val id: Long, val seenDate: String, val visitedDate: String?) {
        /**
         * A record without a visit ends in a semicolon, as in 42;S;, which parseSeenRecord reads
         * back with a null visit.
         */
        fun serialize(): String {
            return if (visitedDate.isNullOrEmpty()) "$id;$seenDate;" else "$id;$seenDate;$visitedDate"
        }
    }

    data class SeenProfilesData(
        val seenRecords: LinkedHashMap<Long, SeenRecord>,
        val seenPIDsList: ArrayList<Long>,
        val visitedPIDsList: ArrayList<Long>
    )

    object PremiumTokenParser {
        /**
         * The decrypted text must have exactly four semicolon fields. The first is ignored, the
         * second is a yyyyMMddHHmmss time in the Asia/Kolkata zone, the third is a boolean, and
         * the fourth is the gender. Any failure returns not premium with an empty gender.
         */
        fun parse(token: String): PremiumInfo {
            return try {
                val decrypted = decryptToken(token)
                val parts = decrypted.split(";")
                if (parts.size != 4) throw IllegalArgumentException("bad token")

                val lastOTPVerifiedStr = parts[1]
                // toBoolean is true only for the text true, ignoring case, so any other value
                // counts as not verified.
                val isVerified = parts[2].trim().toBoolean()
                val gender = parts[3]

                val istFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("Asia/Kolkata")
                }
                val tokenDate = istFormat.parse(lastOTPVerifiedStr)
                val diffSeconds = if (tokenDate != null) (System.currentTimeMillis() - tokenDate.time) / 1000 else Long.MAX_VALUE

                // Premium needs verification within the last 600 seconds. For example, a time 300
                // seconds ago qualifies, but one 700 seconds ago does not. A future time gives a
                // negative difference and also qualifies.
                val isPremium = isVerified && diffSeconds <= 10 * 60
                PremiumInfo(isPremium, gender)
            } catch (_: Exception) {
                PremiumInfo(false, "")
            }
        }

        /**
         * Decodes standard Base64 and decrypts it with AES in CBC mode with PKCS5 padding. The
         * 16-byte key comes from the UTF-8 bytes of the constant, cut or zero-padded to 16 bytes,
         * and the same bytes serve as the IV. A padding or decode error throws to parse.
         */
        private fun decryptToken(base64: String): String {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val key = ByteArray(16)
            val keyBytes = "TOKEN_KEY_PLACEHOLDER".toByteArray(Charsets.UTF_8)
            System.arraycopy(keyBytes, 0, key, 0, minOf(keyBytes.size, key.size))
            val spec = SecretKeySpec(key, "AES")
            val iv = IvParameterSpec(key)
            cipher.init(Cipher.DECRYPT_MODE, spec, iv)
            val encrypted = Base64.decode(base64, Base64.DEFAULT)
            val decrypted = cipher.doFinal(encrypted)
            return String(decrypted, Charsets.UTF_8)
        }
    }
}
