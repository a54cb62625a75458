/*
 * Immutable snapshot of one banner's load. LoadBannerCoroutine sets either bannerData or error.
 */
package banner.viewmodel

import com.miraren.model.json.GetJSONResponseHelper

data class BannerLoadingState(
    val bannerId: Int,
    val isLoading: Boolean,
    val bannerData: GetJSONResponseHelper.TopBannerItem? = null,
    val error: String? = null
)
