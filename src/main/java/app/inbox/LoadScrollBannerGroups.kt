/*
 * Builds the ordered scroll banner groups that a repository posts to bannersFlow, using a JSON
 * grouping from the config and the banner ids and types stored in the database. Each configured
 * group gathers the stored banners whose type matches one of its category names, then orders them
 * by pinned positions or by rotation. When no configured group covers them, FullScroll banners are
 * grouped by the GroupName in their cached details, and those groups take turns leading from one
 * load to the next. pinnedBannerIds is cleared before and after each load, so it holds the names
 * of groups whose view mode differs from the current setting only while a load runs.
 */
package app.inbox

import app.model.ConfigManager
import app.feed2.SettingsState
import com.miraren.ActivityLogger
import com.miraren.AppDatabase
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/**
 * Posts an empty list when the grouping is missing, has no groups, or the database holds no banner
 * categories. These early returns skip storing the reset date, so the next load still counts as a
 * new day.
 */
private suspend fun BannerRepository.loadScrollBannerGroups() {
    try {
        // Read once, so every group in this load is compared and ordered against the same
        // view-mode value.
        val currentIsCategoryView = SettingsState.getInstance().isEnabled()
        warmUp()
        val emitTarget = bannersFlow
        pinnedBannerIds.clear()

        val searchName = ConfigManager.instance.scrollBannerGrouping
        if (searchName.isNullOrEmpty()) {
            emitTarget.postValue(emptyList())
            return
        }

        val gson = Gson()
        // The result is accessed with ?. because the parse can yield null.
        val resolvedTagMode = gson.fromJson(searchName, GetJSONResponseHelper.ScrollBannerGrouping::class.java)
        val groups = resolvedTagMode?.Groups

        if (groups.isNullOrEmpty()) {
            emitTarget.postValue(emptyList())
            return
        }

        // Load banner categories and their cached banner data
        val dao = AppDatabase.getInstance()
        // Each entry pairs a banner id with its bannerType, and group category names are matched
        // against that type.
        val categories = dao.getScrollBannerIdsAndTypes()
        if (categories.isEmpty()) {
            emitTarget.postValue(emptyList())
            return
        }

        // Collect names of groups whose view mode differs from the current one
        for (group in groups) {
            val bannerIds = group.Categories
            if (!bannerIds.isNullOrEmpty()) {
                val groupNameOut = group.Name
                val isAVNGroup = isCategoryViewMode(groupNameOut)
                if (isAVNGroup != currentIsCategoryView) {
                    pinnedBannerIds.add(groupNameOut)
                }
            }
        }

        // Rotation logic
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val todayStr = sdf.format(Date())
        val lastResetDate: String = prefManager.getPref("", "banner_rotation_reset_date")
        // Today is formatted in the device's default time zone, so this is true on the first load
        // after the local date changes.
        val isNewDay = todayStr != lastResetDate

        val scrollBanners = mutableListOf<ScrollBannerGroupData>()

        // Configured groups: match local categories against each group's category names
        for (group in groups) {
            val groupCategories = group.Categories
            if (groupCategories.isNullOrEmpty()) continue

            // Ids follow database order, not the group's category order. The break adds a banner
            // once even when two category names match it, e.g. "Offer" and "OFFER" against type
            // "offer".
            val ids = ArrayList<Int>()
            for (category in categories) {
                for (groupCategory in groupCategories) {
                    if (category.bannerType.equals(groupCategory.Name, ignoreCase = true)) {
                        ids.add(category.id)
                        break
                    }
                }
            }
            // A group that matches no stored banner is left out of the result.
            if (ids.isEmpty()) continue

            // The LinkedHashMap keeps database order. Any single id with a non-null pinned
            // position switches the whole group from rotateBanners to buildBannerOrder.
            val positionMap = LinkedHashMap<Int, Int>()
            for (id in ids) {
                val pos = findPinnedPosition(id)
                if (pos != null) {
                    positionMap[id] = pos
                }
            }

            val bannerList = if (positionMap.isEmpty()) {
                rotateBanners(group.Name, ids, currentIsCategoryView, isNewDay)
            } else {
                buildBannerOrder(group.Name, ids, positionMap, currentIsCategoryView, isNewDay)
            }

            // A FullScroll group takes its headings from the first cached banner
            var headingEng = ""
            var headingGuj = ""
            // Headings come from the cached details of the group's first id, found by ID in
            // DetailsList. If the cache is empty, parsing fails or a heading is blank, that
            // heading stays empty and the group is still added.
            if (groupCategories.any { it.Name.equals("FullScroll", ignoreCase = true) } && ids.isNotEmpty()) {
                try {
                    val json = dao.getScrollBannerDetails(ids[0])
                    if (!json.isNullOrEmpty()) {
                        val item = Gson().fromJson(json, GetJSONResponseHelper.GetBusinessBannersResponse::class.java)
                            .DetailsList?.find { it.ID == ids[0] }
                        if (item != null) {
                            if (!item.GroupHeadingENG.isNullOrEmpty()) {
                                headingEng = item.GroupHeadingENG
                            }
                            if (!item.GroupHeadingGUJ.isNullOrEmpty()) {
                                headingGuj = item.GroupHeadingGUJ
                            }
                        }
                    }
                } catch (e: Exception) {
                    ActivityLogger.logError("BannerRepository loadScrollBannerGroups FullScroll heading error:", e)
                }
            }

            scrollBanners.add(ScrollBannerGroupData(
                groupName = group.Name,
                groupNameNative = group.GroupNameNative ?: "",
                bannerIds = bannerList,
                groupHeadingENG = headingEng,
                groupHeadingGUJ = headingGuj
            ))
        }

        // Holds what one cached FullScroll banner contributes to auto-grouping. positionInGroup
        // stays a string until it is parsed below.
        data class FullScrollInfo(val id: Int, val groupName: String, val headingENG: String, val headingGUJ: String, val positionInGroup: String)

        // Without an explicit FullScroll group, FullScroll banners are grouped by their own GroupName
        val hasFullScrollGroup = groups.any { group ->
            group.Categories?.any { it.Name.equals("FullScroll", ignoreCase = true) } == true
        }
        // Auto-grouping runs only when no configured group lists FullScroll, because such a group
        // already takes every stored FullScroll banner.
        if (!hasFullScrollGroup) {
            val fullScrollItems = categories.filter { it.bannerType.equals("FullScroll", ignoreCase = true) }
            if (fullScrollItems.isNotEmpty()) {
                // Ids without cached details are fetched together before the cache is read again.
                // A banner still uncached after that is skipped.
                val uncachedItems = fullScrollItems.filter { dao.getScrollBannerDetails(it.id).isNullOrEmpty() }
                if (uncachedItems.isNotEmpty()) {
                    fetchBannerDetails(uncachedItems.map { it.id })
                }

                val fullScrollList = mutableListOf<FullScrollInfo>()

                for (category in fullScrollItems) {
                    try {
                        val jsonAtAllTime: String? = dao.getScrollBannerDetails(category.id)
                        if (jsonAtAllTime.isNullOrEmpty()) continue

                        val response = gson.fromJson(jsonAtAllTime, GetJSONResponseHelper.GetBusinessBannersResponse::class.java)
                        val item = response.DetailsList?.find { it.ID == category.id }

                        // Banners with no matching DetailsList entry or no GroupName are dropped.
                        // A parse error drops just that banner.
                        if (item != null) {
                            val gn = item.GroupName
                            if (!gn.isNullOrEmpty()) {
                                fullScrollList.add(FullScrollInfo(
                                    id = category.id,
                                    groupName = gn,
                                    headingENG = item.GroupHeadingENG ?: "",
                                    headingGUJ = item.GroupHeadingGUJ ?: "",
                                    positionInGroup = item.PositionInGroup ?: ""
                                ))
                            }
                        }
                    } catch (e: Exception) {
                        ActivityLogger.logError("BannerRepository FullScroll auto-group error:", e)
                    }
                }

                // Group by GroupName
                val scrollBannersByHeading = fullScrollList.groupBy { it.groupName }

                val resultFirstLevel = mutableListOf<ScrollBannerGroupData>()

                for ((key, infoList) in scrollBannersByHeading) {
                    val ids = infoList.map { it.id }

                    // Only positions that parse to an integer above zero count. For example,
                    // positions "2", "" and "0" give a map with just the first id at 2.
                    val hasManualPositions = infoList.any { info ->
                        val pos = info.positionInGroup.toIntOrNull()
                        pos != null && pos > 0
                    }

                    val viewModelList = if (hasManualPositions) {
                        val positionMap = mutableMapOf<Int, Int>()
                        infoList.forEach { info ->
                            val pos = info.positionInGroup.toIntOrNull()
                            if (pos != null && pos > 0) {
                                positionMap[info.id] = pos
                            }
                        }
                        buildBannerOrder(key, ids, positionMap, currentIsCategoryView, isNewDay)
                    } else {
                        rotateBanners(key, ids, currentIsCategoryView, isNewDay)
                    }

                    // groupBy never yields an empty list, so the group's headings come from its
                    // first banner.
                    val infoFirst = infoList[0]
                    resultFirstLevel.add(ScrollBannerGroupData(
                        groupName = key,
                        groupNameNative = "",
                        bannerIds = viewModelList,
                        groupHeadingENG = infoFirst.headingENG,
                        groupHeadingGUJ = infoFirst.headingGUJ
                    ))
                }

                if (resultFirstLevel.size > 1) {
                    // Start with a different FullScroll group on each load; restart when the group count changes
                    val start = if (getFullScrollGroupCount() != resultFirstLevel.size) {
                        setFullScrollGroupCount(resultFirstLevel.size)
                        0
                    } else {
                        getFullScrollRotation() % resultFirstLevel.size
                    }
                    scrollBanners.addAll(
                        resultFirstLevel.subList(start, resultFirstLevel.size) + resultFirstLevel.subList(0, start)
                    )
                    setFullScrollRotation((start + 1) % resultFirstLevel.size)
                } else {
                    scrollBanners.addAll(resultFirstLevel)
                }
            }
        }

        // Saved after all groups are ordered, so every ordering call in this load sees isNewDay
        // true, while later loads on the same day see false.
        if (isNewDay) {
            prefManager.setPref(todayStr, "banner_rotation_reset_date")
        }

        bannersFlow.postValue(scrollBanners)

    } catch (e: Exception) {
        // Replaces any earlier list with an empty one.
        ActivityLogger.logError("BannerRepository loadScrollBannerGroups error:", e)
        bannersFlow.postValue(emptyList())
    } catch (e: Throwable) {
        // Non-exception throwables reset the caches before propagating
        warmUp()
        throw e
    } finally {
        // Runs on every path, early returns included, so pinnedBannerIds is empty between loads.
        pinnedBannerIds.clear()
    }
}

/**
 * The block LoadScrollBannerGroupsCoroutine runs on the IO dispatcher: loads the repository's scroll
 * banner groups into its bannersFlow.
 */
internal class LoadScrollBannerGroups(private val repository: BannerRepository) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused. Invoking runs one full load in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = repository.loadScrollBannerGroups()
}
