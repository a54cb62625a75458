/*
 * Shows a vertical list whose first rows are always the two defaultItems, followed by one row per
 * premium category (type 11) or one row per candidate (type 12); each update replaces the
 * AgeWiseListAdapter's list as a whole. The rows come from two LiveData streams on the
 * activity-scoped MatrimonyViewModel repository, observed in onCreateView and passed to handlers
 * built around this fragment. candidates and topProfileId are shared state. shuffleCandidates
 * rotates candidates to start at the top candidate, then scrollToTopCandidate turns that
 * candidate's index into an adapter position.
 */
package app.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.layout.CustomItemAnimator
import app.model.TypedItem
import app.viewmodel.MatrimonyViewModel
import app.viewmodel.UserViewModel
import com.miraren.AppUtils as CTUtils
import com.miraren.ActivityLogger as ErrorLogger
import com.miraren.R
import com.miraren.TextTranslator as TextHelper
import com.miraren.TrackSelectionBundleRestorer
import com.miraren.matrimony.AgeWiseListAdapter
import com.miraren.matrimony.PlaceholderConfig
import com.miraren.model.json.GetJSONResponseHelper.PremiumCategory
import com.miraren.model.json.GetJSONResponseHelper.ShortlistCandidate
import kotlin.jvm.internal.FunctionAdapter

class SearchMatFragment : Fragment() {
    /**
     * Set from getActivity() in onCreateView and passed to the layout manager and adapter; null
     * before that.
     */
    private var activity: FragmentActivity? = null
    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null
    @JvmField var recyclerView: RecyclerView? = null
    /**
     * Built anew on each read: a type-1 row with a placeholder config, then a type-0 row with no
     * payload. Its size of 2 is the offset before any candidate or category row.
     */
    val defaultItems: ArrayList<TypedItem>
        get() {
            val items = ArrayList<TypedItem>()
            var mpa = PlaceholderConfig()
            mpa.text = "My Personal Activity"
            mpa.drawableId = R.drawable.ic_mat_benefit
            items.add(TypedItem(1, mpa))
            items.add(TypedItem(0, null))
            return items
        }

    // top profileid should be set already
    fun getIndexOfTopCandidate(): Int {
        try {
            // Returns -1 when the list is null or empty, topProfileId is 0 or no candidate
            // matches; a null entry throws, which is logged and also yields -1.
            if (candidates != null && candidates!!.isNotEmpty() && topProfileId != 0L) {
                var size: Int = candidates!!.size
                for (i in 0..<size) {
                    var c: ShortlistCandidate? = candidates!!.get(i)
                    if (c!!.ProfileID == topProfileId) {
                        // Shifted past the default rows, so a match at index 0 gives 2.
                        return defaultItems.size + i
                    }
                }


            }

        } catch (ex: Exception) {
            ErrorLogger.logErrorReport("SearchMatFragment getIndexOfTopCandidate error :", ex, true)
        }

        return -1
    }

    fun scrollToTopCandidate() {
        try {
            var position: Int = this.getIndexOfTopCandidate()
            if (position != -1) {
                if (recyclerView != null) {
                    // Posted rather than run directly, so the scroll happens on a later pass of
                    // the view's message queue.
                    recyclerView!!.post(ScrollToPositionRunnable(this, position))
                }

            }
        } catch (ex: Exception) {
            ErrorLogger.logErrorReport("SearchMatFragment scrollToTopCandidate error :", ex, true)
        }
    }

    fun shuffleCandidates() {
        // recyclerView must already be set by onCreateView; with no adapter the list is left as it
        // is.
        val adapaternew = recyclerView!!.adapter
        if (adapaternew == null) return
        val items = ArrayList<TypedItem>()
        items.addAll(defaultItems)
        if (candidates != null && candidates!!.size > 0) {
            if (topProfileId > 0) {
                var cloned: ArrayList<ShortlistCandidate?>? =
                    null
                try {
                    var idx: Int = -1
                    // idx ends one before the top candidate. A match at index 0, or no match,
                    // leaves -1 and the order untouched.
                    for (i in candidates!!.indices) {
                        var c: ShortlistCandidate? = candidates!!.get(i)
                        if (c != null && c.ProfileID == topProfileId) {
                            if (i > 0) idx = i - 1
                            break
                        }
                    }
                    if (idx != -1 && candidates != null) {
                        try {
                            if (idx < (candidates!!.size - 1)) {
                                cloned = ArrayList<ShortlistCandidate?>()
                                // The tail from the top candidate comes first, then the head wraps
                                // to the end: with [A, B, C, D] and C on top, idx is 1 and cloned
                                // is [C, D, A, B].
                                for (i in idx + 1..<candidates!!.size) {
                                    cloned.add(candidates!!.get(i))
                                }
                                for (i in 0..idx) {
                                    cloned.add(candidates!!.get(i))
                                }
                            }
                        } catch (ex: Exception) {
                            ErrorLogger.logErrorReport("CTUtils shufflePremiumCandidates error :", ex, true)
                        }
                    }
                } catch (ex: Exception) {
                    ErrorLogger.logErrorReport("SearchMatFragment onFeedTapShuffleItem error :", ex, true)
                }
                // The shared list is refilled in place, so the scroll below finds the top
                // candidate at index 0.
                if (cloned != null) {
                    candidates!!.clear()
                    candidates!!.addAll(cloned)
                }
            }

            for (thisItem in candidates!!) {
                items.add(TypedItem(12, thisItem))
            }
            // Called only when there are candidates, after their rows are added and before the
            // list goes to the adapter.
            TrackSelectionBundleRestorer.addItem(
                0,
                "To see complete list, Please search",
                items
            )
        }
        val adapter = recyclerView!!.adapter as AgeWiseListAdapter
        adapter.updateList(items, false)
        scrollToTopCandidate()
    }

    @JvmField var candidates: ArrayList<ShortlistCandidate?>? = null
    var topProfileId: Long = 0L
    fun showPremiumCategories(finalList: ArrayList<PremiumCategory?>?) {
        val adapaternew = recyclerView!!.adapter
        if (adapaternew == null) return
        val items = ArrayList<TypedItem>()
        items.addAll(defaultItems)
        // Null entries in finalList still get a row; no candidate rows are added, so a shown
        // shortlist is replaced.
        if (finalList != null && !finalList.isEmpty()) {
            for (thisItem in finalList) {
                items.add(TypedItem(11, thisItem))
            }
        }
        val adapter = recyclerView!!.adapter as AgeWiseListAdapter
        adapter.updateList(items, false)
    }

    /**
     * Wraps a lambda as a LiveData Observer; equality and hash go through the wrapped lambda, so
     * two wrappers of one lambda compare equal.
     */
    private class LiveDataObserver<T>(private val callback: (T) -> Unit) : Observer<T>, FunctionAdapter {
        override fun onChanged(t: T) {
            callback(t)
        }

        override fun getFunctionDelegate(): Function<*>
            = callback

        override fun equals(other: Any?): Boolean {
            if (other !is Observer<*> || other !is FunctionAdapter) return false
            return callback == other.functionDelegate
        }

        override fun hashCode(): Int = callback.hashCode()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity = getActivity()
        var rootView: View =
            inflater.inflate(R.layout.fragment_mat_search, container, false)

        progressBar = rootView.findViewById(R.id.progressBar)
        progressText = rootView.findViewById(R.id.progressText)
        progressText?.let { TextHelper.setTranslatedText(it, "Loading.Please wait...") }
        CTUtils.applyAppFont(progressText)
        progressBar!!.visibility = View.GONE
        progressText!!.visibility = View.GONE

        recyclerView = rootView.findViewById(R.id.recycler_msgs)
        val linearLayout = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        recyclerView?.setLayoutManager(linearLayout)

        recyclerView?.setItemAnimator(CustomItemAnimator())

        var items = defaultItems
        var adapterNew: AgeWiseListAdapter = AgeWiseListAdapter(activity, items)
        // A type-2 row with no payload is appended to the adapter's initial items; the lists built
        // by shuffleCandidates and showPremiumCategories never contain one.
        var tappedItem: TypedItem = TypedItem(2, null)
        adapterNew.items.add(tappedItem)
        recyclerView?.setHasFixedSize(false)
        recyclerView?.adapter = adapterNew
        val scrollListener = PrefetchScrollListener(this)
        recyclerView?.addOnScrollListener(scrollListener)


        // Tied to viewLifecycleOwner, so delivery stops when the view is destroyed; each emission
        // builds a fresh handler around this fragment.
        searchViewModel.value.repository.premiumCategoriesLiveData.observe(viewLifecycleOwner, LiveDataObserver({ response ->
            AgeWiseResultHandler(this).invoke(response)
        }))

        searchViewModel.value.repository.shortlistLiveData.observe(viewLifecycleOwner, LiveDataObserver({ response ->
            ListResultHandler(this).invoke(response)
        }))

        return rootView
    }


    /**
     * Scoped to the activity, so fragments of the same activity share one instance, made by the
     * factory from RepositoryFactory. requireActivity throws if value is first read while the
     * fragment is detached.
     */
    @JvmField val searchViewModel: Lazy<MatrimonyViewModel> = viewModels(
        ownerProducer = {
            requireActivity()
        },
        extrasProducer = {
            val requiredActivity: FragmentActivity = requireActivity()
            val extras: CreationExtras =
                requiredActivity.defaultViewModelCreationExtras
            extras
        },
        factoryProducer = {
            val repositoryFactory = RepositoryFactory(this)
            repositoryFactory.invoke() as ViewModelProvider.Factory
        }
    )
    /**
     * Also activity-scoped, but created by the activity's default factory.
     */
    private val shortlistViewModel: UserViewModel by viewModels(
        ownerProducer = {
            requireActivity()
        },
        extrasProducer = {
            val requiredActivity: FragmentActivity = requireActivity()
            val extras: CreationExtras =
                requiredActivity.defaultViewModelCreationExtras
            extras
        },
        factoryProducer = {
            requireActivity().defaultViewModelProviderFactory
        }
    )
}
