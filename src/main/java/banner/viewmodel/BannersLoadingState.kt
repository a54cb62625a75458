/*
 * Snapshot of a multi-banner load. Only loadBanners' success path sets loadedCount, to bannersData
 * size; otherwise it stays 0.
 */
package banner.viewmodel

import com.miraren.model.json.GetJSONResponseHelper

data class BannersLoadingState(
    val bannerIds: List<Int>,
    val isLoading: Boolean,
    val bannersData: List<GetJSONResponseHelper.TopBannerItem> = emptyList(),
    val loadedCount: Int = 0,
    val error: String? = null
)
