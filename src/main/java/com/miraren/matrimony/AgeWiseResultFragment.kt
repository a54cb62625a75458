package com.miraren.matrimony

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.AbstractProfilesBinding
import app.feed2.RelationPathView
import app.model.TypedItem
import app.viewmodel.FetchAgeWiseListTask
import app.viewmodel.MatrimonyViewModel
import app.viewmodel.SaveSeenProfilesTask
import app.viewmodel.UserViewModel
import com.miraren.ActivityLogger
import com.miraren.R
import com.miraren.VVPollApp
import com.miraren.inbox.model.DefaultContentResolverProvider
import com.miraren.inbox.model.DeviceInfoProvider
import com.miraren.inbox.repository.CTMatrimonyAPIRepository
import com.miraren.inbox.repository.UserRepository
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.translation.CTLangManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Results of an age-wise or main-caste search, hosted by AgeWiseResultActivity with its extras as
 * arguments (Title, ListType, AgeFrom, AgeTo, Gender, IsXmatView). The premium-family check runs
 * first (PremiumFamilyResultHandler), then the seen profiles are loaded (ProfileDataCallback),
 * then the search runs. A reply with candidate ids (AgeWiseResultHandler,
 * MainCasteCandidatesHandler) is shown a page at a time: each page asks the server for the details
 * of PAGE_SIZE ids. NEW lists the candidates not seen yet, ALL every candidate, the seen ones last
 * and newest seen first.
 */
class AgeWiseResultFragment : Fragment() {

    enum class PresenterListener { NEW, ALL }

    enum class LoadState { IDLE, LOADING }

    @JvmField var listType: String = ""
    @JvmField var ageFrom: String = ""
    @JvmField var ageTo: String = ""
    @JvmField var gender: String = ""
    @JvmField var isXmatView: Boolean = false
    private var title: String = ""

    @JvmField val matrimonyRepository = CTMatrimonyAPIRepository()
    @JvmField val userRepository = UserRepository(
        DeviceInfoProvider(VVPollApp.instance.applicationContext),
        DefaultContentResolverProvider(VVPollApp.instance.applicationContext)
    )
    val matrimonyViewModel: MatrimonyViewModel by viewModels(FragmentOwnerProvider(this), null, MatrimonyViewModelFactoryProducer(this))
    val userViewModel: UserViewModel by viewModels(FragmentOwnerProviderAlt(this), null, UserViewModelFactoryProducer(this))

    lateinit var binding: AbstractProfilesBinding
    @JvmField val adapter = AgeWiseResultAdapter()

    // Ids of the reply (first-seen order) and the ids that came more than once.
    @JvmField var candidateIds = ArrayList<Long>()
    @JvmField var duplicateIds: MutableSet<Long> = LinkedHashSet()
    // The ids of the current list state and how many of them were requested so far.
    private var visibleIds = ArrayList<Long>()
    private var nextIndex = 0

    @JvmField var filterMode = PresenterListener.NEW
    @JvmField var loadState = LoadState.IDLE
    @JvmField var isLoading = false
    @JvmField var isReload = false
    @JvmField var loadRequested = false
    @JvmField var showingNewList = false
    @JvmField var shouldRefresh = false
    @JvmField var canShowProfiles = true

    // Seen-profile state: records by id ("ddMMyyyy HHmmss" seen and visited dates), the seen and
    // visited ids, and the ids seen or visited on this screen that are not saved yet (saved in
    // onPause; ClearListHandler empties the list once the save is done).
    @JvmField val profileCache = LinkedHashMap<Long, Any>()
    @JvmField val seenRecords = LinkedHashMap<Long, UserRepository.SeenRecord>()
    @JvmField val seenPIDs = ArrayList<Long>()
    @JvmField val visitedPIDs = ArrayList<Long>()
    @JvmField val candidateList = ArrayList<Long>()
    @JvmField val dateFormat = SimpleDateFormat("ddMMyyyy HHmmss", Locale.US)
    @JvmField var markVisiblePidsJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_age_wise_result, container, false)
        arguments?.let {
            title = it.getString("Title", "") ?: ""
            listType = it.getString("ListType", "") ?: ""
            ageFrom = it.getString("AgeFrom", "") ?: ""
            ageTo = it.getString("AgeTo", "") ?: ""
            gender = it.getString("Gender", "") ?: ""
            isXmatView = it.getBoolean("IsXmatView", false)
        }
        adapter.items = ArrayList()
        adapter.context = requireContext()
        adapter.clickListener = this
        binding.recyclerViewProfiles.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerViewProfiles.adapter = adapter
        binding.recyclerViewProfiles.addOnScrollListener(AgeWiseScrollListener(this))
        binding.bottomNavigation.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val owner = viewLifecycleOwner
        matrimonyViewModel.repository.newAgeWiseLiveData.observe(owner, Observer { AgeWiseResultHandler(this).invoke(it) })
        matrimonyViewModel.repository.mainCasteCandidatesLiveData.observe(owner, Observer { MainCasteCandidatesHandler(this).invoke(it) })
        userViewModel.repository.premiumFamilyResult.observe(owner, Observer { PremiumFamilyResultHandler(this).invoke(it) })
        userViewModel.repository.seenProfiles.observe(owner, Observer { ProfileDataCallback(this).invoke(it) })
        userViewModel.repository.shortlistResult.observe(owner, Observer { ResultHandler(this).invoke(it) })
        userViewModel.repository.seenProfilesSaved.observe(owner, Observer { ClearListHandler(this).invoke(it) })
        showProgress()
        userViewModel.fetchPremiumFamilyData()
    }

    /** The candidates seen on this screen are saved with their seen and visited dates. */
    override fun onPause() {
        super.onPause()
        if (candidateList.isNotEmpty()) {
            val seen = LinkedHashMap<Long, Pair<String, String?>>()
            candidateList.forEach { id -> seenRecords[id]?.let { seen[id] = Pair(it.seenDate, it.visitedDate) } }
            val viewModel = userViewModel
            viewModel.viewModelScope.launch { SaveSeenProfilesTask(viewModel, seen).invoke(this) }
        }
    }

    fun showProgress() {
        binding.loadingBinding.root.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.loadingBinding.root.visibility = View.GONE
    }

    /** Removes the loading row that the last page request added, if it is still there. */
    fun clearResults() {
        adapter.runOnUiThread { RemoveItemRunnable(adapter, adapter.items.size - 1).run() }
    }

    /** Starts the list over for a new id list. */
    fun updateAdapter() {
        hideProgress()
        adapter.runOnUiThread(ClearAllItemsTask(adapter))
    }

    /**
     * Shows the ids of the given state from the top: NEW the ids not seen yet, ALL every id with
     * the seen ones last, newest seen first. Details are then requested page by page.
     */
    fun setListState(state: PresenterListener) {
        filterMode = state
        val unseen = candidateIds.filter { !seenRecords.containsKey(it) }
        visibleIds = if (state == PresenterListener.NEW) {
            ArrayList(unseen)
        } else {
            val comparator = DateStringComparator<String>(this)
            val seen = candidateIds.filter { seenRecords.containsKey(it) }
                .sortedWith { a, b -> comparator.compare(seenRecords[a]!!.seenDate, seenRecords[b]!!.seenDate) }
            ArrayList(unseen + seen)
        }
        nextIndex = 0
        loadState = LoadState.IDLE
        adapter.runOnUiThread(ClearAllItemsTask(adapter))
        adapter.runOnUiThread(AddAdapterRowsRunnable(adapter, arrayListOf(TypedItem(0, title.ifEmpty { "Age Wise List" }))))
        if (visibleIds.isEmpty()) {
            addSeenPromptIfAny()
            if (state == PresenterListener.ALL || candidateIds.size == unseen.size) {
                showEmptyState()
            }
            return
        }
        binding.emptyView.visibility = View.GONE
        binding.recyclerViewProfiles.post(DispatchRunnable(this, 0))
    }

    fun canLoad(state: LoadState): Boolean {
        return state != LoadState.LOADING && canShowProfiles && nextIndex < visibleIds.size
    }

    /** Requests the details of the next page of ids and shows a loading row meanwhile. */
    fun loadData() {
        loadRequested = false
        loadState = LoadState.LOADING
        isLoading = true
        val page = ArrayList(visibleIds.subList(nextIndex, minOf(nextIndex + PAGE_SIZE, visibleIds.size)))
        nextIndex += page.size
        adapter.runOnUiThread(AddAdapterRowsRunnable(adapter, arrayListOf(TypedItem(2, null))))
        val viewModel = matrimonyViewModel
        if (isXmatView) {
            MatrimonyViewModel.launchRequest(viewModel, gender, ageFrom, ageTo, listType, page)
        } else {
            viewModel.viewModelScope.launch {
                FetchAgeWiseListTask(viewModel, listType, ageFrom, ageTo, page).invoke(this)
            }
        }
    }

    /**
     * Adds rows for the candidates in place of the page's loading row: full rows (type 1) for
     * details, preview cards (type 3) for previews. Nothing is shown where profiles may not be seen.
     */
    fun showCandidates(candidates: ArrayList<*>?, previews: ArrayList<GetJSONResponseHelper.PreviewCandidateView>?) {
        hideProgress()
        clearResults()
        if (!canShowProfiles) {
            showEmptyState()
            return
        }
        val rows = ArrayList<TypedItem>()
        if (adapter.items.isEmpty() && visibleIds.isEmpty()) {
            rows.add(TypedItem(0, title.ifEmpty { "Age Wise List" }))
        }
        candidates?.forEach { rows.add(TypedItem(1, it)) }
        previews?.forEach { rows.add(TypedItem(3, it)) }
        if (rows.isEmpty() && adapter.items.isEmpty()) {
            showEmptyState()
            return
        }
        binding.emptyView.visibility = View.GONE
        ListRefreshTask(adapter, rows, this).run()
    }

    /** A page was added: the next one may load, and at the end of NEW the seen prompt follows. */
    fun refreshResults() {
        loadState = LoadState.IDLE
        isLoading = false
        if (nextIndex >= visibleIds.size && visibleIds.isNotEmpty()) {
            addSeenPromptIfAny()
        }
        refreshLayoutState()
    }

    /** Loads the next page once the last rows are on screen. */
    fun refreshLayoutState() {
        val layoutManager = binding.recyclerViewProfiles.layoutManager as? LinearLayoutManager ?: return
        val last = layoutManager.findLastVisibleItemPosition()
        if (last >= adapter.itemCount - 2 && canLoad(loadState)) {
            loadRequested = true
            binding.recyclerViewProfiles.post(DispatchRunnable(this, 0))
        }
    }

    fun refresh() {
        setListState(filterMode)
    }

    private fun addSeenPromptIfAny() {
        if (filterMode == PresenterListener.NEW && candidateIds.any { seenRecords.containsKey(it) }) {
            adapter.runOnUiThread(AddAdapterRowsRunnable(adapter, arrayListOf(TypedItem(6, "Show Profiles You Have Already Seen"))))
        }
    }

    fun showEmptyState() {
        hideProgress()
        binding.emptyView.text = CTLangManager.getInstance().translate("No Candidates")
        binding.emptyView.visibility = View.VISIBLE
    }

    fun showError(message: String) {
        hideProgress()
        if (adapter.items.isEmpty()) {
            binding.emptyView.text = CTLangManager.getInstance().translate(message)
            binding.emptyView.visibility = View.VISIBLE
        }
    }

    /** Records a candidate as seen now; it stays in candidateList until the seen ids are saved. */
    fun markProfileSeen(profileId: Long) {
        if (seenRecords.containsKey(profileId)) return
        seenRecords[profileId] = UserRepository.SeenRecord(profileId, dateFormat.format(Date()), null)
        seenPIDs.add(profileId)
        candidateList.add(profileId)
    }

    /**
     * Clicks of a preview card (type 3) offer premium membership, which shows the full profiles;
     * the seen prompt (type 6) lists every candidate.
     */
    fun onViewLongClick(view: View, position: Int) {
        try {
            val item = adapter.getItemAtPosition(position) ?: return
            when (item.type) {
                3 -> {
                    val sheet = BecomePremiumMemberBottomSheet()
                    sheet.listener = PremiumPaymentCallback(this)
                    sheet.show(childFragmentManager, "becomePremiumMemberBottomSheet")
                }
                6 -> setListState(PresenterListener.ALL)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("AgeWiseResultFragment onViewLongClick error :", e, true)
        }
    }

    /** A tap on a candidate's relation area expands the relation path and marks the profile visited. */
    fun onCandidateItemClick(view: View, position: Int) {
        val candidate = adapter.getItemAtPosition(position)?.value as? GetJSONResponseHelper.ShortlistCandidate ?: return
        if (view.id == R.id.layout_relation_profile) {
            RelationPathView(requireContext()).scheduleExpandedRelation(view, candidate.ProfileID, position)
            val params = HashMap<String, String>()
            params["view"] = "Age Wise Result View"
            ActivityLogger.logUserActivity("ct_see_relation_open", params, false, false)
            val seen = seenRecords[candidate.ProfileID]
            seenRecords[candidate.ProfileID] = UserRepository.SeenRecord(
                candidate.ProfileID, seen?.seenDate ?: dateFormat.format(Date()), dateFormat.format(Date())
            )
            if (!visitedPIDs.contains(candidate.ProfileID)) visitedPIDs.add(candidate.ProfileID)
            if (!candidateList.contains(candidate.ProfileID)) candidateList.add(candidate.ProfileID)
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
