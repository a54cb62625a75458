/*
 * Reads every scroll banner id and type from the database, keeps those whose type matches the feed
 * type ignoring case, and sorts them into the groups of the ScrollBannerGrouping JSON from
 * ConfigManager. Each group's ids pass through repository.rotateBanners, and the result list goes
 * to this feed type's LiveData in repository.bannersByGroup. Every path, including the error path,
 * assigns that LiveData, with an empty list when there is nothing to show. Assigning value on
 * MutableLiveData must happen on the main thread, so load must run there.
 */
package app.inbox

import androidx.lifecycle.MutableLiveData
import app.feed2.SettingsState
import app.model.ConfigManager
import com.miraren.ActivityLogger
import com.miraren.AppDatabase
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Loads and rotates Scroll banners for a single feed type, mirroring the body
 * of BannerRepository.loadScrollBannerGroupsForFeedType.
 *
 * Rotation state is reset once per day (prefs "banner_rotation_reset_date").
 */
internal class ScrollBannerLoader(
    private val repository: BannerRepository,
    private val feedType: String,
) {

    fun load() {
        val feedTypeKey = feedType.lowercase()
        try {
            val allBanners = AppDatabase.getInstance().getScrollBannerIdsAndTypes()
            val bannersForFeedType = allBanners.filter {
                it.bannerType.equals(feedType, ignoreCase = true)
            }

            // Fetched before the early returns so each of them can publish an empty list to the
            // same LiveData.
            val liveData = liveDataFor(feedTypeKey)

            if (bannersForFeedType.isEmpty()) {
                liveData.value = emptyList()
                return
            }

            val bannerGroupingJson = ConfigManager.getInstance().scrollBannerGrouping
            if (bannerGroupingJson.isNullOrEmpty()) {
                liveData.value = emptyList()
                return
            }

            val groupingData = Gson()
                .fromJson(bannerGroupingJson, GetJSONResponseHelper.ScrollBannerGrouping::class.java)
            val groups = groupingData?.Groups
            if (groups.isNullOrEmpty()) {
                liveData.value = emptyList()
                return
            }

            val today = SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.US
            ).format(Date())
            val lastResetDate = repository.prefManager
                .getPref("", "banner_rotation_reset_date") as String
            // Computed once per call so every group in this call rotates with the same reset
            // decision.
            val shouldResetState = today != lastResetDate

            val groupedBanners = ArrayList<ScrollBannerGroupData>()

            for (g in groups) {
                val categories = g.Categories
                if (categories.isNullOrEmpty()) continue

                val bannerIdsForGroup = mutableListOf<Int>()
                var bannerTypeCategory: GetJSONResponseHelper.ScrollBannerCategory? = null

                // A banner already matched the feed type, so it joins this group only if some
                // category Name also equals it ignoring case. For example, feedType "News" with
                // rows (1,"news") and (2,"NEWS") and a category named "news" gives ids [1,2] and
                // tag "feedtype_News_news".
                for (bannerIdAndType in bannersForFeedType) {
                    for (sbc in categories) {
                        if (bannerIdAndType.bannerType.equals(
                                sbc.Name,
                                ignoreCase = true
                            )
                        ) {
                            bannerIdsForGroup.add(bannerIdAndType.id)
                            if (bannerTypeCategory == null) {
                                bannerTypeCategory = sbc
                            }
                            break
                        }
                    }
                }

                // Groups whose categories match none of this feed type's banners are left out of
                // the result.
                if (bannerIdsForGroup.isEmpty() || bannerTypeCategory == null) continue

                // Uses feedType as passed, not the lowercased key, so "News" and "news" give
                // different rotation tags.
                val tag = "feedtype_${feedType}_${bannerTypeCategory.Name}"

                val rotatedIds = repository.rotateBanners(
                    tag,
                    bannerIdsForGroup,
                    SettingsState.getInstance().enabled,
                    shouldResetState
                )
                groupedBanners.add(
                    ScrollBannerGroupData(
                        groupName = bannerTypeCategory.Name ?: "",
                        groupNameNative = bannerTypeCategory.NativeName ?: "",
                        bannerIds = rotatedIds
                    )
                )
            }

            // Written only after all groups have rotated, so a failure partway through leaves the
            // date unchanged and the next call resets again.
            if (shouldResetState) {
                repository.prefManager.setPref(today, "banner_rotation_reset_date")
            }

            liveData.value = groupedBanners

        } catch (e: Exception) {
            ActivityLogger.logErrorReport("BannerRepository loadScrollBannerGroupsForFeedType error:", e, true)
            // The liveData value above is out of scope here, so the same entry is looked up again.
            liveDataFor(feedTypeKey).value = emptyList()
        }
    }

    /**
     * getOrPut creates the LiveData on first use, and the lowercased key lets any casing of a feed
     * type share one entry.
     */
    private fun liveDataFor(feedTypeKey: String): MutableLiveData<List<ScrollBannerGroupData>> =
        repository.bannersByGroup.getOrPut(feedTypeKey) { MutableLiveData() }
}
