/*
 * Loads the full profile for the "ProfileID" argument and shows its sections as a sectioned list.
 * onCreateView inflates the layout, and onViewCreated sets up the list and the fragment-scoped
 * view model. onActivityCreated runs after that; it sends the request and observes the view
 * model's full-profile LiveData. The observer hands full-profile responses to
 * parseGetFullProfileResponse, which hides the loading views, then calls updateProfileDetails or
 * shows an error dialog. updateProfileDetails flattens the fields of all sections into one list
 * for a FullProfileAdapter, pulls out the first LogoLink field, and wraps the adapter in a
 * SectionedAdapter whose headers sit at computed positions.
 */
package com.miraren.profile

import android.os.Bundle
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ApiErrorDialogs
import app.model.ConfigManager
import app.network.ApiRequest
import app.layout.CustomItemAnimator
import com.android.volley.Request
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.PlaylistListBundleCreator
import com.miraren.R
import com.miraren.model.json.GetJSONResponseHelper
import java.util.Arrays

class ProfileFragment : Fragment() {
    lateinit var recyclerView : RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var progressText : TextView
    var hostActivity : FragmentActivity? = null

    /**
     * Maps a header's adapter position to its section index; onMultiBindViewHolder reads it to
     * find the section name.
     */
    val sectionPositions = SparseIntArray()
    /**
     * Holds the first LogoLink value found; onActivityCreated clears it.
     */
    var logoLink : String = ""
    /**
     * Replaced by each updateProfileDetails call; the header source reads this field at bind time,
     * so it sees the latest sections.
     */
    var sections = ArrayList<GetJSONResponseHelper.Section>()
    lateinit var viewModel: CTProfileAPIViewModel

    val observer = Observer<FamilyResponse> { response ->
        try {
            // Only responses of the full profile request are handled here
            if (response.name.startsWith("Request full profile ")) parseGetFullProfileResponse(this@ProfileFragment, response)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ProfileFragment onChanged error:", e, true)
        }
    }

    /**
     * The loading views hide first. A GetFullProfileResponse result fills the list, any other
     * result type does nothing, and a null result picks a dialog by its code.
     */
    fun parseGetFullProfileResponse(fragment: ProfileFragment, familyResponse: FamilyResponse) {
        try {
            fragment.progressBar.visibility = View.GONE
            fragment.progressText.visibility = View.GONE

            val result = familyResponse.result
            if (result != null) {
                if (result is GetJSONResponseHelper.GetFullProfileResponse) {
                    fragment.updateProfileDetails(result)
                }
            } else {
                // -1 shows the generic error only when an exception is present, 11 shows the
                // message and detail, 1 shows nothing, and any other code shows the err_msg
                // dialog.
                when (familyResponse.code) {
                    -1 -> {
                        familyResponse.exception?.let { ex ->
                            AppUtils.showGenericError(fragment.hostActivity, familyResponse.body, familyResponse.title, ex)
                        }
                    }
                    11 -> {
                        ApiErrorDialogs.showApiError(fragment.hostActivity, familyResponse.message, familyResponse.detail)
                    }
                    1 -> {
                    }
                    else -> {
                        // The !! throws when hostActivity is null; the catch below logs it, and no
                        // dialog shows.
                        val emsg: String = fragment.hostActivity!!.getResources()
                            .getString(R.string.err_msg)
                        ApiErrorDialogs.showDialog(
                            fragment.activity, "Error", emsg,
                            fragment.hostActivity!!.getResources().getString(R.string.ok),
                            fragment.hostActivity!!.getResources().getString(R.string.Cancel),
                            11,
                            false
                        )
                    }
                }
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ProfileFragment parseGetFullProfileResponse error:", e, true)
        }
    }


    /**
     * Updates profile details.
     *
     * @param getFullProfileResponse The GetFullProfileResponse obtained from the API.
     */
    fun updateProfileDetails(getFullProfileResponse: GetJSONResponseHelper.GetFullProfileResponse) {
        try {
            // Initialize variables
            val _fields = ArrayList<GetJSONResponseHelper.Field>()
            val _HeadersL = ArrayList<SectionedAdapter.SectionHeader>()
            sections = getFullProfileResponse.FP.Sections

            // Iterate through sections
            for (i in sections.indices) {
                val header = SectionedAdapter.SectionHeader()
                // The number of fields that come before this section.
                header.position = _fields.size
                header.itemCount = R.layout.layout_proflie_section
                _HeadersL.add(header)
                // The key is the header's adapter position: the fields before it plus one row for
                // each earlier header. Example: sections of 3 and 2 fields give keys 0 and 4 (3
                // fields plus 1 header).
                sectionPositions.put(_fields.size + i, i)

                // A copy, so removing LogoLink leaves the response's own list untouched.
                val sectionFields = ArrayList(sections[i].Fields)

                // Take the logo link out of the fields until one is found
                if (logoLink.isEmpty()) {
                    for (j in sectionFields.indices) {
                        val field = sectionFields[j]
                        if (field.Name == "LogoLink") {
                            logoLink = field.Value
                            // Removing changes only this copy, and the break stops
                            // iterating it right after. Only the first LogoLink across all
                            // sections is taken; once logoLink is set, later sections keep theirs.
                            sectionFields.removeAt(j) // Remove LogoLink from section fields
                            break
                        }
                    }
                }
                _fields.addAll(sectionFields)

            }
            val isDisplaySingleLine = getFullProfileResponse.IsDisplaySingleLine
            val adapter = FullProfileAdapter()
            adapter.labels = ArrayList<String>()
            adapter.fields = _fields
            adapter.fragment = activity
            // Given the LogoLink text; it stays empty if no section had one.
            adapter.profileId = logoLink
            // 0 when the fragment has no arguments.
            adapter.pId = if (arguments != null) requireArguments().getLong("ProfileID") else 0L
            adapter.verticalLayout = isDisplaySingleLine
            val adapterFF = SectionedAdapter(activity, adapter )
            try {
                val sectionHeaderSource = object : SectionHeaderAdapter.SectionHeaderSource {
                    // viewType is inflated directly as a layout resource id.
                    override fun  onMultiCreateViewHolder(parent: ViewGroup, viewType:Int): RecyclerView.ViewHolder?{
                        val rootView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                        return TitleViewHolder(rootView)
                    }

                    override fun onMultiBindViewHolder(viewHolder : RecyclerView.ViewHolder?,position:Int,  viewType:Int) {
                        // SparseIntArray returns 0 for a missing key, so an unmapped position
                        // shows the first section's name.
                        val name = sections[sectionPositions[position]].SectionName
                        // A holder of any other type is left untouched.
                        val svh = viewHolder as? TitleViewHolder
                        svh?.titleView?.text = name
                    }

                    // Reports "No data" when the response had no sections, and "Normal" otherwise.
                    override fun getSectionDateSource(): Any {
                        if (_HeadersL.size ==0)
                            return "No data"
                        return "Normal"
                    }
                }
                adapterFF.sectionHeaderSource = sectionHeaderSource
            }
            catch (exception : ClassCastException) { }

            val headerPositions = _HeadersL.toTypedArray()
            val sectionHeaders: SparseArray<SectionedAdapter.SectionHeader> = adapterFF.sectionHeaders
            // Cleared so the map holds only the headers appended below.
            sectionHeaders.clear()
            Arrays.sort(headerPositions, SectionOrderComparator())
            // Each header shifts the positions of the following ones by one
            var offset = 0
            for (header in headerPositions) {
                // Example: positions 0 and 3, in sorted order, become start positions 0 and 4.
                // These match the keys in sectionPositions when the sort keeps section order.
                header.startPosition = header.position + offset
                // SparseArray.append is cheapest when keys arrive in ascending order.
                sectionHeaders.append(header.startPosition, header)
                offset++
            }
            adapterFF.notifyDataSetChanged()
            // The adapter is replaced on every response, so the whole list is rebuilt.
            recyclerView.adapter = adapterFF
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ProfileFragment updateProfileDetails error:", e, true)
        }
    }


    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Null when the inflated layout has no section_text view; binding then sets no text.
         */
        var titleView: TextView? = itemView.findViewById(R.id.section_text)
    }


    companion object {
        /**
         * Shared by every ProfileFragment and separate from ContactFragment's flag;
         * onActivityCreated reads and clears it.
         */
        var refreshRequested = false
    }

    /**
     * Runs after onViewCreated, so viewModel is ready. There is no loaded flag here, so each call
     * sends a request.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Cleared so the next updateProfileDetails takes the LogoLink from the new response.
        logoLink = ""

        // Example: ProfileID 42 gives "Request full profile 42". With no arguments, the name ends
        // in 0 and the id sent is 0.
        val uniqueName = "Request full profile " + (if (arguments != null) requireArguments().getLong("ProfileID") else 0L)
        var memberProfileId = 0L
        if (arguments != null) {
            memberProfileId = requireArguments().getLong("ProfileID")
        }
        val refresh = refreshRequested
        val priority = Request.Priority.HIGH
        // Created lazily, so the observe call below has a target before any response arrives.
        if (viewModel.fullProfileLiveData == null) {
            viewModel.fullProfileLiveData = MutableLiveData()
        }
        try {
            val params = HashMap<String, String>()
            params["f"] = "GetFullProfile"
            params["ProfileID"] = memberProfileId.toString()
            val request = ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, viewModel)
            // Only when refreshRequested was set is the URL passed to runOnWorker, and this
            // happens before fetch.
            if (refresh) {
                CTProfileAPIViewModel.runOnWorker(request.url)
            }
            request.fetch(uniqueName, priority, 1440L, true, false)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("CTProfileAPIViewModel reqGetFullProfile error:", e, true)
        }
        // Bound to the view's lifecycle; a value the LiveData already holds is delivered once the
        // view is started.
        viewModel.fullProfileLiveData!!.observe(viewLifecycleOwner, observer)
        refreshRequested = false
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        hostActivity = activity

        val view: View = inflater.inflate( R.layout.profile_fragment, container, false)
        recyclerView = view.findViewById<RecyclerView>( R.id.recyclerView)
        progressBar = view.findViewById(R.id.progressBar)
        progressText = view.findViewById(R.id.progressText)

        PlaylistListBundleCreator.setTranslatedText(progressText, "Loading.Please wait...")
        AppUtils.applyAppFont(progressText)
        return view
    }

    /**
     * Sets the list's layout manager, animator and divider. Runs before onActivityCreated, which
     * needs viewModel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(activity)

        recyclerView.itemAnimator = CustomItemAnimator()
        val dividerItemDecoration = DividerItemDecoration(hostActivity, LinearLayoutManager.VERTICAL)
        val _drawable = hostActivity!!.getResources().getDrawable(R.drawable.drawble_divider)
        dividerItemDecoration.setDrawable(_drawable)
        recyclerView.addItemDecoration(dividerItemDecoration)
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so it outlives re-creation of the view.
        viewModel = ViewModelProvider(this).get(CTProfileAPIViewModel::class.java)
    }


}
