/*
 * Keeps banner state for the app: promotional top banners stored through HousiePrefs, scroll
 * banner rows in AppDatabase, and rotation offsets and view modes in CTPrefManager. refreshBanners
 * runs an update-time check and then either downloads promotions or rotates the stored top banner
 * list by one, and afterwards may download the other banners. setHousieGame turns a promotions
 * response into a HousiePartyInfo. It merges the response's top banners with the stored list, so
 * that a list whose content has not changed is rotated and changed items are flagged for
 * expansion. buildBannerOrder and rotateBanners order scroll banner IDs and advance a per-group
 * rotation offset on each call. syncScrollBannersWithDatabase keeps the stored scroll banner rows
 * and their sort order in line with the server list, while loadBanners only filters the groups
 * already held in bannersFlow.
 */
package app.inbox

import androidx.lifecycle.MutableLiveData
import app.play.ui.HousiePartyInfo
import app.play.ui.HousiePrefs
import com.miraren.ActivityLogger
import com.miraren.AppDatabase
import com.miraren.AppUtils
import com.miraren.VVPollApp
import com.miraren.model.json.GetJSONResponseHelper.GetBusinessBannersResponse
import com.miraren.model.json.GetJSONResponseHelper.GetPromotionsResponse
import com.miraren.model.json.GetJSONResponseHelper.TopBannerItem
import com.miraren.preference.CTPrefManager
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository for banner data.
 * Manages promotions, top banners, scroll banners, and banner rotation.
 */

class BannerRepository {

    // ========== Configuration ==========

    companion object {
        /**
         * The same value is the key looked up in the update-times map by
         * handleOtherBannersUpdateTime and the argument passed to OtherBannersDownloader.
         */
        const val SCROLL_BANNER_IS_OTHER_BANNERS = "2"
    }

    enum class BannerType {
        TopBanner,
        OnlyVideo,
        ScrollBanner
    }

    // ========== State Management (Reactive) ==========

    val promotionsRefresh = MutableLiveData<Boolean>()

    /**
     * Holder for all scroll banner groups.
     */
    val bannersFlow = MutableLiveData<List<ScrollBannerGroupData>>()

    /**
     * Banner groups by group identifier.
     */
    internal val bannersByGroup = ConcurrentHashMap<String, MutableLiveData<List<ScrollBannerGroupData>>>()

    /**
     * Set of pinned banner IDs.
     */
    private val pinnedIds = java.util.LinkedHashSet<Int>()

    /**
     * Names of the scroll banner groups whose stored view mode differs from the current one, while
     * LoadScrollBannerGroups runs.
     */
    internal val pinnedBannerIds = java.util.LinkedHashSet<String>()

    /**
     * Preference Manager for Banner Rotation State
     */
    internal val prefManager = CTPrefManager()

    /**
     * Data class to hold banner download decision results
     */
    internal data class DownloadResult(val shouldDownloadPromotions: Boolean, val shouldDownloadOtherBanners: Boolean)

    // ========== Public API ==========

    /**
     * Refresh banners: check server if needed and notify observers.
     */
    // ========== Refresh Logic ==========

    suspend fun refreshBanners() {
        // 1. Check if banners need to be downloaded
        val downloadResult = withContext(Dispatchers.IO) { PromotionsUpdateTimeCoroutine(this@BannerRepository)() }

        // The update-time check runs on the IO dispatcher, and its two flags are acted on
        // independently: promotions first, then other banners, so one refresh can trigger both
        // downloads.
        if (downloadResult.shouldDownloadPromotions) {
            // Case 1: Download promotions
            withContext(Dispatchers.IO) { downloadPromotions(this@BannerRepository) }
        } else {
            // Case 2: No download - rotate top banners unless shuffling is disabled
            if (!VVPollApp.getBooleanPref("CTDontShuffleTopBanners")) {
                // Without a promotions download, the stored top banners rotate by one on every
                // refresh unless the CTDontShuffleTopBanners preference is set; e.g. [A, B, C] is
                // saved back as [B, C, A].
                val housie = HousiePrefs.getHousieInfo()
                // The elvis operator binds before the comparison, so a missing info or list counts
                // as size 0, and a list with a single item is left alone.
                if (housie?.TopBanners?.size ?: 0 > 1) {
                    val topBanners = housie!!.TopBanners
                    val firstItem = topBanners.removeAt(0)
                    topBanners.add(firstItem)
                    // Writes the rotated order back so that the next read sees it.
                    HousiePrefs.saveHousieInfo(housie)
                }
            }
        }

        // Download/Refresh other promotional banners if needed
        if (downloadResult.shouldDownloadOtherBanners) {
            // Runs after either promotions branch, only when the check flagged the other banners.
            withContext(Dispatchers.IO) { OtherBannersDownloader(this@BannerRepository, SCROLL_BANNER_IS_OTHER_BANNERS).download() }
        }
    }

    /**
     * Get full scroll group count.
     */
    fun getFullScrollGroupCount(): Int {
        // Defaults to 0 when nothing has been stored under this key; setFullScrollGroupCount
        // writes the same key.
        return prefManager.getPref(0, "fullscroll_group_count")
    }

    /**
     * Set full scroll group count.
     */
    fun setFullScrollGroupCount(count: Int) {
        prefManager.setPref(count, "fullscroll_group_count")
    }

    /**
     * Get full scroll rotation index.
     */
    fun getFullScrollRotation(): Int {
        // Defaults to 0 until setFullScrollRotation has stored a value under this key.
        return prefManager.getPref(0, "fullscroll_group_rotation")
    }

    /**
     * Set full scroll rotation index.
     */
    fun setFullScrollRotation(rotation: Int) {
        prefManager.setPref(rotation, "fullscroll_group_rotation")
    }

    fun warmUp() {
        // No-op
    }

    /**
     * Check if category view mode is active.
     */
    fun isCategoryViewMode(groupIdentifier: String): Boolean {
        // Reads the mode that rotateBanners last stored for this group, or false if none was
        // stored.
        return getCategoryViewMode(groupIdentifier)
    }

    // ========== Core Logic ==========

    /**
     * Set global promotions values.
     */
    fun setHousieGame(housieParty: GetPromotionsResponse) {
        // An exception is logged, and the previously saved info stays in place because the save is
        // the last step.
        try {
            // The stored info is cleared only when all three are absent: no top banners, no
            // complete party text and link pair, and no personal promotion text. For example, text
            // present with an empty URL still counts as absent.
            if ((housieParty.TopBanners.isNullOrEmpty()) &&
                (housieParty.HousiePartyText.isNullOrEmpty() || housieParty.HousiePartyUrl.isNullOrEmpty()) &&
                (housieParty.PersonalPromotionText?.length ?: 0) <= 0
            ) {
                // No Housie data provided by API; do not create empty Housie info.
                HousiePrefs.saveHousieInfo(null)
                return
            }

            // A fresh object is built on each call, so any field not copied here starts from
            // HousiePartyInfo's own initial values rather than the stored ones.
            val housiePartyInfo = HousiePartyInfo().apply {
                HousiePartyText = housieParty.HousiePartyText
                HousiePartyUrl = housieParty.HousiePartyUrl
                HousiePartyLogoUrl = housieParty.HousiePartyLogoUrl
                HousiePartyShareText = housieParty.HousiePartyShareText
                HousiePartyShareImage = housieParty.HousiePartyShareImage
            }

            copyPersonalPromotion(housiePartyInfo, housieParty)

            // Must run before the save, because it reads the previously stored info to compare
            // against and rotate.
            mergeTopBanners(housiePartyInfo, housieParty)

            HousiePrefs.saveHousieInfo(housiePartyInfo)

        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerRepository setHousieGame error:", e, true)
        }
    }

    /**
     * Copies the personal promotion fields one to one, nulls included, so a response without them
     * clears them in the saved info.
     */
    private fun copyPersonalPromotion(target: HousiePartyInfo, source: GetPromotionsResponse) {
        target.PersonalPromotionText = source.PersonalPromotionText
        target.PersonalPromotionLink = source.PersonalPromotionLink
        target.PersonalPromotionImage = source.PersonalPromotionImage
        target.PersonalPromotionImageLarge = source.PersonalPromotionImageLarge
        target.PersonalPromotionPaymentText = source.PersonalPromotionPaymentText
        target.PersonalPromotionProductID = source.PersonalPromotionProductID
        target.PersonalPromotionProductDescription = source.PersonalPromotionProductDescription
        target.PersonalPromotionProductAmount = source.PersonalPromotionProductAmount
        target.PersonalPromotionHeader = source.PersonalPromotionHeader
        target.PersonalPromotionIsMatPayButton = source.PersonalPromotionIsMatPayButton
    }

    /**
     * Leaves the target's banner list untouched when the response has none. Otherwise there are
     * three outcomes. With no stored list, the response is used as is. If the key sets differ, the
     * response is used with new items flagged, or the stored list is rotated. If the key sets
     * match, the stored items are refreshed in place and rotated.
     */
    private fun mergeTopBanners(target: HousiePartyInfo, source: GetPromotionsResponse) {
        if (source.TopBanners?.isEmpty() == false) {
            val housieObj = HousiePrefs.getHousieInfo()

            if (housieObj?.TopBanners == null) {
                // With null indexes, no item is flagged for expansion.
                target.TopBanners.addAll(withExpandedRelations(source.TopBanners, null))
            } else {
                val existing = housieObj.TopBanners
                val incoming = source.TopBanners

                // Compares sets, so order and duplicates are ignored: [A, B] and [B, A, A] give
                // equal key sets. Any failure counts as different.
                val itemsAreDifferent = try {
                    val existingKeys = existing.map { it.bannerKey() }.toSet()
                    val incomingKeys = incoming.map { it.bannerKey() }.toSet()
                    existingKeys != incomingKeys
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport("BannerRepository itemsAreDifferent error:", e, true)
                    true
                }

                if (itemsAreDifferent) {
                    // Only lists of the same size are diffed. The result holds the positions in
                    // incoming whose item matches no stored item on every field sameBanner
                    // compares; e.g. stored [A, B, C] against incoming [A, B, D] gives [2]. A size
                    // mismatch or an error yields null.
                    val changedIndexes: ArrayList<Int>? = try {
                        if (existing.size == incoming.size) {
                            val indexes = ArrayList<Int>()
                            for (i in incoming.indices) {
                                val newItem = incoming[i]
                                var wasMatched = false
                                for (j in existing.indices) {
                                    val oldItem = existing[j]
                                    if (newItem.sameBanner(oldItem)) {
                                        wasMatched = true
                                        break
                                    }
                                }
                                if (!wasMatched) {
                                    indexes.add(i)
                                }
                            }
                            indexes
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        ActivityLogger.logErrorReport("BannerRepository diffTopBanners error:", e, true)
                        null
                    }

                    // Null or a non-empty list takes the response order. An empty list means every
                    // incoming item fully matches some stored item even though the keys differ, so
                    // the stored list is kept and rotated instead.
                    if (changedIndexes == null || changedIndexes.size > 0) {
                        target.TopBanners.addAll(withExpandedRelations(source.TopBanners, changedIndexes))
                    } else {
                        if (!VVPollApp.getBooleanPref("CTDontShuffleTopBanners")) {
                            val rotated = ArrayList<TopBannerItem>()
                            // Rotation by one turns stored [A, B, C] into [B, C, A]. The stored
                            // list is non-empty here, since an empty one would differ in size from
                            // the non-empty response.
                            for (i in 1 until housieObj.TopBanners.size) {
                                rotated.add(housieObj.TopBanners[i])
                            }
                            rotated.add(housieObj.TopBanners[0])
                            target.TopBanners.addAll(rotated)
                        } else {
                            target.TopBanners.addAll(housieObj.TopBanners)
                        }
                    }
                } else {
                    // The keys match, so each stored item takes its fields from the incoming item
                    // with the same key, and a later duplicate key in incoming wins. The stored
                    // objects change in place, so the rotated list below carries the new values.
                    try {
                        val incomingMap = HashMap<String, TopBannerItem>()
                        for (item in incoming) {
                            incomingMap[item.bannerKey()] = item
                        }

                        for (oldItem in existing) {
                            val key = oldItem.bannerKey()
                            if (incomingMap.containsKey(key)) {
                                incomingMap[key]?.let { newData ->
                                    oldItem.copyProperties(newData)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        ActivityLogger.logErrorReport("BannerRepository updateListProperties error:", e, true)
                    }

                    // The refreshed stored list is rotated by one, or kept in order when shuffling
                    // is disabled, as in the branch above.
                    if (!VVPollApp.getBooleanPref("CTDontShuffleTopBanners")) {
                        val rotated = ArrayList<TopBannerItem>()
                        for (i in 1 until housieObj.TopBanners.size) {
                            rotated.add(housieObj.TopBanners[i])
                        }
                        rotated.add(housieObj.TopBanners[0])
                        target.TopBanners.addAll(rotated)
                    } else {
                        target.TopBanners.addAll(housieObj.TopBanners)
                    }
                }
            }
        }
    }

    /**
     * Orders banner IDs of a group: pinned banners first in ascending position
     * (banners sharing a position are rotated together), then the rotated unpinned banners.
     */
    internal fun buildBannerOrder(
        groupIdentifier: String,
        bannerIds: List<Int>,
        pinnedPositions: Map<Int, Int>,
        isCategoryViewMode: Boolean,
        resetRotation: Boolean
    ): List<Int> {
        // Pinned entries are grouped by position, and the TreeMap walks the positions in ascending
        // order. Example: bannerIds [1, 2, 3, 4, 5], pinned {2→1, 4→1, 5→3}, all stored offsets 0.
        // Position 1 gives [4, 2], position 3 gives [5], and unpinned [1, 3] rotates to [3, 1], so
        // the result is [4, 2, 5, 3, 1].
        val byPosition = TreeMap(pinnedPositions.entries.groupBy { it.value })
        val ordered = ArrayList<Int>()
        for ((position, group) in byPosition) {
            // A lone banner at a position needs no rotation, so it reads and writes no rotation
            // preference.
            if (group.size == 1) {
                ordered.add(group[0].key)
                continue
            }
            val ids = group.map { it.key }
            // Each shared position keeps its own offset under a derived group key, separate from
            // the offset of the unpinned banners.
            ordered.addAll(rotateBanners("${groupIdentifier}_pinned_$position", ids, isCategoryViewMode, resetRotation))
        }

        val unpinned = ArrayList<Int>()
        for (id in bannerIds) {
            // Unpinned banners keep the bannerIds order before rotation. Pinned IDs come only from
            // pinnedPositions, whether or not they appear in bannerIds.
            if (!pinnedPositions.containsKey(id)) {
                unpinned.add(id)
            }
        }
        return ordered + if (unpinned.isNotEmpty()) {
            rotateBanners(groupIdentifier, unpinned, isCategoryViewMode, resetRotation)
        } else {
            emptyList()
        }
    }

    /**
     * Returns the items starting at a stored offset and advances that offset by one per call, so
     * repeated calls cycle through the list. Example: three items with stored offset 2 give (2 +
     * 1) % 3 = 0, so the original order is returned and 0 is stored.
     */
    internal fun <T> rotateBanners(groupIdentifier: String, items: List<T>, isCategoryViewMode: Boolean, resetRotation: Boolean): List<T> {
        try {
            // An empty list returns before any preference is read or written, which also keeps the
            // modulo below off a zero size.
            if (items.isEmpty()) {
                return items
            }

            val currentMode = getCategoryViewMode(groupIdentifier)

            val rotationIndexKey = "banner_category_rotation_$groupIdentifier"
            var rotationIndex: Int = prefManager.getPref(0, rotationIndexKey)

            var nextRotation: Int
            // A reset starts at offset 0 and records the requested view mode.
            if (resetRotation) {
                nextRotation = 0
                val modeKey = "banner_category_view_mode_$groupIdentifier"
                prefManager.setPref(isCategoryViewMode, modeKey)
            } else {
                // A changed mode is stored. In both cases the offset advances by one modulo the
                // current size, so a list that has shrunk still yields an offset in range.
                if (currentMode != isCategoryViewMode) {
                    val modeKey = "banner_category_view_mode_$groupIdentifier"
                    prefManager.setPref(isCategoryViewMode, modeKey)
                    nextRotation = (rotationIndex + 1) % items.size
                } else {
                    nextRotation = (rotationIndex + 1) % items.size
                }
            }

            val currentIndex = nextRotation % items.size

            val rotated = ArrayList<T>()
            for (i in items.indices) {
                val index = (currentIndex + i) % items.size
                rotated.add(items[index])
            }

            // The new offset is saved only after the rotated list has been built.
            prefManager.setPref(nextRotation, rotationIndexKey)

            return rotated

        } catch (e: Exception) {
            // On any failure, the caller gets the items in their given order.
            ActivityLogger.logErrorReport("BannerRepository getRotatedBannerIdsForGroup error:", e, true)
            return items
        }
    }

    /**
     * Compares content and stream fields, strings ignoring case and numbers exactly. ID is not
     * compared, so items with different IDs but identical content count as the same banner.
     */
    private fun TopBannerItem.sameBanner(other: TopBannerItem): Boolean {
        return this.HL.equals(other.HL, true) &&
                this.HI.equals(other.HI, true) &&
                this.GI.equals(other.GI, true) &&
                this.HWID == other.HWID &&
                this.HWhatsApp.equals(other.HWhatsApp, true) &&
                this.HCall.equals(other.HCall, true) &&
                this.NMID == other.NMID &&
                this.RelationProfileID == other.RelationProfileID &&
                this.streamVideoID.equals(other.streamVideoID, true) &&
                this.StreamVideo.equals(other.StreamVideo, true) &&
                this.StreamWebP.equals(other.StreamWebP, true) &&
                this.streamShareLink.equals(other.streamShareLink, true) &&
                this.streamDownLoadLink.equals(other.streamDownLoadLink, true) &&
                this.StreamThumb.equals(other.StreamThumb, true) &&
                this.StreamAutoplay == other.StreamAutoplay &&
                this.StreamAspectRatio == other.StreamAspectRatio &&
                this.StreamDefaultSoundOn == other.StreamDefaultSoundOn &&
                this.BannerTitle.equals(other.BannerTitle, true) &&
                this.BannerNativeTitle.equals(other.BannerNativeTitle, true) &&
                this.StreamAutoplayRepeat == other.StreamAutoplayRepeat
    }

    /**
     * Copies exactly the fields that sameBanner compares and leaves ID and any other fields of the
     * receiver as they were.
     */
    private fun TopBannerItem.copyProperties(source: TopBannerItem) {
        try {
            this.HL = source.HL
            this.HI = source.HI
            this.GI = source.GI
            this.HWID = source.HWID
            this.HWhatsApp = source.HWhatsApp
            this.HCall = source.HCall
            this.NMID = source.NMID
            this.RelationProfileID = source.RelationProfileID
            this.streamVideoID = source.streamVideoID
            this.StreamVideo = source.StreamVideo
            this.streamShareLink = source.streamShareLink
            this.streamDownLoadLink = source.streamDownLoadLink
            this.StreamThumb = source.StreamThumb
            this.StreamAutoplay = source.StreamAutoplay
            this.StreamAspectRatio = source.StreamAspectRatio
            this.StreamDefaultSoundOn = source.StreamDefaultSoundOn
            this.BannerTitle = source.BannerTitle
            this.BannerNativeTitle = source.BannerNativeTitle
            this.StreamAutoplayRepeat = source.StreamAutoplayRepeat
            this.StreamWebP = source.StreamWebP
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerRepository copyProperties error:", e, true)
        }
    }

    /**
     * Picks the first usable identity: a non-zero ID, else a non-zero HWID, else HL, HI and GI
     * joined with nulls as empty text. Example: ID 0, HWID 0, HL "a", HI null, GI "g" gives
     * "HLHI:a||g". The prefixes keep an ID and an HWID with the same number apart.
     */
    private fun TopBannerItem.bannerKey(): String {
        if (this.ID != 0) return "ID:${this.ID}"
        if (this.HWID != 0L) return "HWID:${this.HWID}"
        val hlValue = this.HL ?: ""
        val hiValue = this.HI ?: ""
        val giValue = this.GI ?: ""
        return StringBuilder().apply {
            append("HLHI:")
            append(hlValue)
            append("|")
            append(hiValue)
            append("|")
            append(giValue)
        }.toString()
    }

    /**
     * Returns a new list holding the same item objects in the same order. Items at changedIndexes
     * are flagged and stamped with the current time, which changes them in the incoming list too.
     * On error, the incoming list itself is returned.
     */
    private fun withExpandedRelations(
        incoming: ArrayList<TopBannerItem>,
        changedIndexes: List<Int>?
    ): ArrayList<TopBannerItem> {
        return try {
            val result = ArrayList<TopBannerItem>()
            for (i in incoming.indices) {
                val item = incoming[i]
                if (changedIndexes != null && changedIndexes.contains(i)) {
                    item.expandRelation = true
                    item.expandRelationTime = System.currentTimeMillis()
                }
                result.add(item)
            }
            result
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerRepository getModifiedTopBanners error:", e, true)
            incoming
        }
    }

    /**
     * Returns true only when the map holds a time for the other-banners key that is later than the
     * stored time, and then stores that time so the same value does not trigger again. Here old
     * holds the server time and new the stored one, both parsed with the same pattern and zone. A
     * missing map, a missing entry or a parse failure returns false.
     */
    fun handleOtherBannersUpdateTime(bannerUpdateTimes: Map<String, String>?): Boolean {
        try {
            val lastTime = bannerUpdateTimes?.get(SCROLL_BANNER_IS_OTHER_BANNERS)
            if (lastTime != null) {
                val settings = prefManager.getPref("1970-01-01 00:00:00", "CTOtherBannersUpdateTime") as String
                val old = AppUtils.parseDateToMillis(lastTime, "yyyy-MM-dd HH:mm:ss", "Asia/Kolkata")
                val new = AppUtils.parseDateToMillis(settings, "yyyy-MM-dd HH:mm:ss", "Asia/Kolkata")
                if (old > new) {
                    prefManager.setPref(lastTime, "CTOtherBannersUpdateTime")
                    return true
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerRepository handleOtherBannersUpdateTime error:", e, true)
        }
        return false
    }

    /**
     * Returns the pinned position of the banner within its group, or null if it is not pinned.
     */
    fun findPinnedPosition(bannerId: Int): Int? {
        // Reads the banner's stored detail JSON, parses it with Gson and takes PositionInGroup
        // from the DetailsList entry with the same ID. Missing JSON, no matching entry,
        // non-integer text, zero, a negative value or any exception all give null, while "3" gives
        // 3.
        try {
            val json = AppDatabase.getInstance().getScrollBannerDetails(bannerId)
            if (json.isNullOrEmpty()) return null

            val response = Gson().fromJson(json, GetBusinessBannersResponse::class.java)
            val match = response.DetailsList?.find { it.ID == bannerId }
            val raw = match?.PositionInGroup
            val pos = raw?.toIntOrNull() ?: 0
            return if (pos > 0) pos else null
        } catch (_: Exception) {
            return null
        }
    }

    /**
     * Returns the backing set itself, so the caller sees any later changes to it.
     */
    fun getPinnedIds(): Set<Int> = pinnedIds
    /**
     * Moves the filtering of bannersFlow onto the IO dispatcher. An empty groups list returns
     * every held group, and names match ignoring case.
     */
    suspend fun loadBannersAsync(groups: List<String>): List<ScrollBannerGroupData> {
        return withContext(Dispatchers.IO) { loadBanners(groups) }
    }

    /**
     * The scroll banner groups of the last load (LoadScrollBannerGroups), only those named in groups
     * when it is not empty.
     */
    private fun loadBanners(groups: List<String>): List<ScrollBannerGroupData> =
        (bannersFlow.value ?: emptyList()).filter { group -> groups.isEmpty() || groups.any { it.equals(group.groupName, ignoreCase = true) } }

    /**
     * Defaults to false for a group whose mode was never stored; rotateBanners writes this same
     * key.
     */
    private fun getCategoryViewMode(groupIdentifier: String): Boolean {
        val key = "banner_category_view_mode_$groupIdentifier"
        val value: Boolean = prefManager.getPref(false, key)
        return value
    }

    /**
     * Stores the server's scroll banner list in the database: removes banners no longer
     * listed, re-sorts once a day, and otherwise inserts new banners at random positions.
     */
    fun syncScrollBannersWithDatabase(response: GetBusinessBannersResponse) {
        // Any exception is logged and ends the sync, and writes already made stay in place.
        try {
            val database = AppDatabase.getInstance()
            val stored = database.getAllScrollBanners()

            // Remove banners the server no longer lists
            val staleIds = stored.map { it.id }.toSet() - response.IDsList.toSet()
            if (staleIds.isNotEmpty()) {
                database.deleteScrollBannersByIds(staleIds.toList())
            }

            // The day string uses the device's default time zone, so the full re-sort runs once
            // per local day before its date is recorded.
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            val lastSortDate: String = prefManager.getPref("", "banner_sort_order_last_date")
            val sortedToday = today == lastSortDate
            val storedById = stored.associateBy { it.id }

            if (!sortedToday) {
                // Apply the server order
                val updates = ArrayList<AppDatabase.ScrollBanner>()
                // The first pass of the day writes sort order i for each server ID. Rows that are
                // new or whose lastModified changed are written with empty details, while rows
                // that only moved keep their details. Missing entries in LastModifiedList or
                // ScrollBannerTypeList fall back to empty text.
                for (i in 0 until response.IDsList.size) {
                    val id = response.IDsList[i]
                    val lastModified = if (i < response.LastModifiedList.size) response.LastModifiedList[i] else ""
                    val bannerType = if (i < response.ScrollBannerTypeList.size) response.ScrollBannerTypeList[i] else ""
                    val record = storedById[id]
                    if (record == null || record.lastModified != lastModified) {
                        updates.add(AppDatabase.ScrollBanner(id, i, lastModified, bannerType, ""))
                    } else if (record.sortOrder != i) {
                        updates.add(AppDatabase.ScrollBanner(id, i, lastModified, bannerType, record.details))
                    }
                }
                if (updates.isNotEmpty()) {
                    database.insertOrUpdateScrollBanners(updates)
                }
                // Recording the date sends later calls on the same day down the insertion path
                // below, and the rotation reset date preference is cleared at the same time.
                prefManager.setPref(today, "banner_sort_order_last_date")
                prefManager.setPref("", "banner_rotation_reset_date")
                return
            }

            val added = ArrayList<AppDatabase.ScrollBanner>()
            // Re-reads the rows after the deletions above, so positions and the count reflect the
            // current table.
            val current = database.getAllScrollBanners()
            val currentById = current.associateBy { it.id }
            val currentCount = current.size
            for (i in 0 until response.IDsList.size) {
                val id = response.IDsList[i]
                val lastModified = if (i < response.LastModifiedList.size) response.LastModifiedList[i] else ""
                val bannerType = if (i < response.ScrollBannerTypeList.size) response.ScrollBannerTypeList[i] else ""
                val record = currentById[id]
                if (record == null) {
                    // New banners are placed at a random position
                    val position = if (currentCount > 0) (0..currentCount).random() else 0
                    database.incrementSortOrdersFrom(position)
                    val banner = AppDatabase.ScrollBanner(id, position, lastModified, bannerType, "")
                    database.insertOrUpdateScrollBanners(arrayListOf(banner))
                    added.add(banner)
                } else if (record.lastModified != lastModified) {
                    // A changed existing row keeps its stored order, raised by one for each banner
                    // inserted earlier in this loop at or below it, and its details are written
                    // empty. For example, order 3 with one insert at position 2 becomes 4.
                    var sortOrder = record.sortOrder
                    for (banner in added) {
                        if (sortOrder >= banner.sortOrder) sortOrder++
                    }
                    database.insertOrUpdateScrollBanners(arrayListOf(AppDatabase.ScrollBanner(id, sortOrder, lastModified, bannerType, "")))
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerRepository syncScrollBannersWithDatabase error:", e, true)
        }
    }

}
