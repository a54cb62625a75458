package banner.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.y_2
import com.miraren.ErrorLogger
import com.miraren.model.json.GetJSONResponseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.BannerRepository
import app.inbox.MultipleBannerDetailsLoader
import app.inbox.StreamWebPCheck

class BannerDetailsViewModel(val repository: BannerRepository)  : ViewModel() {

    // Single banner loading state
    val _loadingState = y_2<BannerLoadingState>()
    val loadingStateExposed: y_2<BannerLoadingState> = _loadingState

    // Shared loading state
    val _isLoading = y_2<Boolean>()

    // Only one error message - shared state
    val _errorMessage = y_2<String?>()

    // Multiple banners state
    val _bannersState = y_2<BannersLoadingState>()
    val bannersStateExposed: y_2<BannersLoadingState> = _bannersState


    fun loadBanners(bannerIds: List<Int>) {
        try {
            // An empty list sets only an error state and returns; _isLoading and _errorMessage are
            // left untouched.
            if (bannerIds.isEmpty()) {
                _bannersState.i(
                    BannersLoadingState(
                        bannerIds = emptyList(),
                        isLoading = false,
                        error = "No banner IDs provided"
                    )
                )
                return
            }

            // Set loading state for the shared indicator
            _isLoading.i(true)

            // Set initial loading state
            _bannersState.i(
                BannersLoadingState(
                    bannerIds = bannerIds,
                    isLoading = true
                )
            )

            viewModelScope.launch {
                try {
                    // Load all banners at once using MultipleBannerDetailsLoader
                    val finalBannersData = mutableListOf<GetJSONResponseHelper.TopBannerItem>()
                    // Keyed by ID, so a fetched banner replaces the database copy with the same
                    // ID.
                    val bannersSet = mutableMapOf<Int, GetJSONResponseHelper.TopBannerItem>()
                    val bannersData = withContext(Dispatchers.IO, MultipleBannerDetailsLoader(bannerIds))

                    bannersData?.forEach { banner ->
                        bannersSet[banner.ID] = banner
                    }

                    // Collect banner IDs that are missing or whose stream fails the check
                    val bannersList = mutableListOf<Int>()
                    // This walks the requested IDs rather than the loaded ones, so an ID absent
                    // from the database is queued for fetching.
                    bannerIds.forEach { bannerId ->
                        val banner = bannersSet[bannerId]
                        if (banner == null) {
                            bannersList.add(bannerId)
                        } else {
                            val hasStream = !banner.StreamVideo.isNullOrEmpty()
                            // The check runs one call at a time for every banner found, even one
                            // without StreamVideo; only hasStream decides whether the result
                            // matters.
                            val isReachable = withContext(Dispatchers.IO, StreamWebPCheck(bannerId))
                            if (hasStream && !isReachable) {
                                bannersList.add(bannerId) // Store banner IDs that should be fetched again
                            }
                        }
                    }

                    // Fetch the collected banners and merge them into the map
                    if (bannersList.isNotEmpty()) {
                        // A banner the fetch does not return keeps its database copy, or stays
                        // missing if there was none.
                        val fetchedBanners = BannerRepository.fetchBanners(bannersList)
                        fetchedBanners?.forEach { banner ->
                            bannersSet[banner.ID] = banner
                        }
                    }

                    // Convert map to list of banners
                    bannerIds.forEach { bannerId ->
                        val banner = bannersSet[bannerId]
                        if (banner != null) {
                            finalBannersData.add(banner)
                        }
                    }

                    // Set final loading state
                    _isLoading.i(false)

                    // A partial result counts as success, and any loaded banner clears the error.
                    if (finalBannersData.isNotEmpty()) {
                        _bannersState.i(
                            BannersLoadingState(
                                bannerIds = bannerIds,
                                isLoading = false,
                                bannersData = finalBannersData,
                                loadedCount = finalBannersData.size
                            )
                        )
                        _errorMessage.i(null) // Clear any previous error
                    } else {
                        _bannersState.i(
                            BannersLoadingState(
                                bannerIds = bannerIds,
                                isLoading = false,
                                error = "No banners found"
                            )
                        )
                        _errorMessage.i("No banners found")
                    }

                } catch (e: Exception) {
                    _isLoading.i(false)
                    _bannersState.i(
                        BannersLoadingState(
                            bannerIds = bannerIds,
                            isLoading = false,
                            error = e.message
                        )
                    )
                    _errorMessage.i(e.message)

                    // Matching uses contains, so code 10 or 12 messages also skip reporting; the
                    // error state is set either way.
                    if (e.message?.contains("Network request failed with error code: 1") != true) {
                        ErrorLogger.logErrorReport("BannerDetailsViewModel loadBanners error:", e, true)
                    }
                }
            }

        } catch (e: Exception) {
            ErrorLogger.logErrorReport("BannerDetailsViewModel loadBanners outer error:", e, true)
        }
    }
}
