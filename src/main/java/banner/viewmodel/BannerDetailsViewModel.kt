/*
 * Holds LiveData state for loading one banner or a list of banners, with the loading flag and
 * error message shared by both paths, so whichever load finishes last sets them. loadBanners
 * launches on viewModelScope: it loads the requested banners through MultipleBannerDetailsLoader
 * on the IO dispatcher, marks any ID that is absent or whose non-empty stream fails
 * StreamWebPCheck, refetches the marked IDs through the repository, then publishes the banners in
 * the order requested. fetchBanner hands the single-banner load to LoadBannerCoroutine, which
 * writes directly into this class's _loadingState, _isLoading and _errorMessage.
 */
package banner.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import com.miraren.ActivityLogger
import com.miraren.model.json.GetJSONResponseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.inbox.BannerRepository
import app.inbox.fetchBannerDetails
import kotlinx.coroutines.CoroutineScope
import app.inbox.MultipleBannerDetailsLoader
import app.inbox.StreamWebPCheck

class BannerDetailsViewModel(val repository: BannerRepository)  : ViewModel() {

    // Single banner loading state
    val _loadingState = MutableLiveData<BannerLoadingState>()
    /**
     * Same object as _loadingState, so observers of either see identical values.
     */
    val loadingStateExposed: MutableLiveData<BannerLoadingState> = _loadingState

    // Shared loading state
    val _isLoading = MutableLiveData<Boolean>()

    // Only one error message - shared state
    val _errorMessage = MutableLiveData<String?>()

    // Multiple banners state
    val _bannersState = MutableLiveData<BannersLoadingState>()
    val bannersStateExposed: MutableLiveData<BannersLoadingState> = _bannersState


    /**
     * Example: for IDs [3, 5, 7], the loader returns 3 and 7, and 7 has a StreamVideo that fails
     * the check, so [5, 7] is refetched. If the repository returns only 7, the result is [3, 7]
     * with loadedCount 2.
     */
    fun loadBanners(bannerIds: List<Int>) {
        try {
            // An empty request only sets an error state. _isLoading and _errorMessage are left as
            // they were.
            if (bannerIds.isEmpty()) {
                _bannersState.setValue(
                    BannersLoadingState(
                        bannerIds = emptyList(),
                        isLoading = false,
                        error = "No banner IDs provided"
                    )
                )
                return
            }

            // Set loading state for the shared indicator
            _isLoading.setValue(true)

            // Set initial loading state
            _bannersState.setValue(
                BannersLoadingState(
                    bannerIds = bannerIds,
                    isLoading = true
                )
            )

            // viewModelScope runs on the main dispatcher, and each withContext returns there, so
            // the setValue calls inside this block run on the main thread.
            viewModelScope.launch {
                try {
                    // Load all banners at once using MultipleBannerDetailsLoader
                    val finalBannersData = mutableListOf<GetJSONResponseHelper.TopBannerItem>()
                    // Keyed by ID, so if the loader returns two items with one ID, the later item
                    // replaces the earlier. A refetched item replaces the loader's item in the
                    // same way.
                    val bannersSet = mutableMapOf<Int, GetJSONResponseHelper.TopBannerItem>()
                    // A null result from the loader is treated as no banners, so every requested
                    // ID is marked for refetch.
                    val bannersData = withContext(Dispatchers.IO, MultipleBannerDetailsLoader(bannerIds, null) as suspend CoroutineScope.() -> List<GetJSONResponseHelper.TopBannerItem>?)

                    bannersData?.forEach { banner ->
                        bannersSet[banner.ID] = banner
                    }

                    // Collect banner IDs that are missing or whose stream fails the check
                    val bannersList = mutableListOf<Int>()
                    bannerIds.forEach { bannerId ->
                        val banner = bannersSet[bannerId]
                        if (banner == null) {
                            bannersList.add(bannerId)
                        } else {
                            val hasStream = !banner.StreamVideo.isNullOrEmpty()
                            // The check runs for every banner found, one at a time, but its result
                            // only matters when StreamVideo is non-empty.
                            val isReachable = withContext(Dispatchers.IO, StreamWebPCheck(bannerId, null) as suspend CoroutineScope.() -> Boolean)
                            if (hasStream && !isReachable) {
                                bannersList.add(bannerId) // Store banner IDs that should be fetched again
                            }
                        }
                    }

                    // Fetch the collected banners and merge them into the map
                    if (bannersList.isNotEmpty()) {
                        // A null result leaves the map unchanged, so a banner whose stream failed
                        // the check is still published in its loader version.
                        val fetchedBanners = repository.fetchBannerDetails(bannersList)
                        fetchedBanners?.forEach { banner ->
                            bannersSet[banner.ID] = banner
                        }
                    }

                    // Convert map to list of banners
                    bannerIds.forEach { bannerId ->
                        val banner = bannersSet[bannerId]
                        // Looping over the requested IDs keeps the request order and repeats a
                        // banner for a repeated ID. IDs still missing after the refetch are
                        // dropped.
                        if (banner != null) {
                            finalBannersData.add(banner)
                        }
                    }

                    // Set final loading state
                    _isLoading.setValue(false)

                    // The error state is used only when none of the requested IDs produced a
                    // banner.
                    if (finalBannersData.isNotEmpty()) {
                        _bannersState.setValue(
                            BannersLoadingState(
                                bannerIds = bannerIds,
                                isLoading = false,
                                bannersData = finalBannersData,
                                loadedCount = finalBannersData.size
                            )
                        )
                        _errorMessage.setValue(null) // Clear any previous error
                    } else {
                        _bannersState.setValue(
                            BannersLoadingState(
                                bannerIds = bannerIds,
                                isLoading = false,
                                error = "No banners found"
                            )
                        )
                        _errorMessage.setValue("No banners found")
                    }

                } catch (e: Exception) {
                    // Cancellation is rethrown so that a cleared scope does not publish an error
                    // state or log a report.
                    if (e is kotlinx.coroutines.CancellationException) throw e
                    _isLoading.setValue(false)
                    _bannersState.setValue(
                        BannersLoadingState(
                            bannerIds = bannerIds,
                            isLoading = false,
                            error = e.message
                        )
                    )
                    _errorMessage.setValue(e.message)

                    // Messages containing this text are still published but not logged. A null
                    // message makes the comparison false, so that exception is logged.
                    if (e.message?.contains("Network request failed with error code: 1") != true) {
                        ActivityLogger.logErrorReport("BannerDetailsViewModel loadBanners error:", e, true)
                    }
                }
            }

        } catch (e: Exception) {
            // Only the synchronous setValue calls made before launch can reach this catch.
            // Failures inside the coroutine are handled by the inner catch.
            ActivityLogger.logErrorReport("BannerDetailsViewModel loadBanners outer error:", e, true)
        }
    }

    /** Loads one banner (the database copy, else GetOtherBanners) into _loadingState. */
    suspend fun fetchBanner(bannerId: Int) = kotlinx.coroutines.coroutineScope { LoadBannerCoroutine(this@BannerDetailsViewModel, bannerId).invoke(this) }
}
