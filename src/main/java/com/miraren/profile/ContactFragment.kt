/*
 * Shows the contact numbers of the profile given by the "ProfileID" argument as a list.
 * onCreateView inflates the view, onViewCreated sets up the list and the view model, and onResume
 * sends the request once per view and observes the view model's contact LiveData with the view's
 * lifecycle. The observer passes responses named for contact numbers to
 * parseContactNumbersResponse. That method hides the loading views, then either fills the list
 * with a new ContactAdapter or shows an error dialog chosen by the response code. When the shared
 * companion flag is set, the next request also passes its URL to CTProfileAPIViewModel.runOnWorker
 * before fetching.
 */
package com.miraren.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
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

class ContactFragment : Fragment() {
    lateinit var recyclerView : RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var progressText : TextView
    /**
     * Cleared in each onCreateView and set by onResume once the request for that view has been
     * sent.
     */
    var loaded = false

    /**
     * Set from activity in onCreateView; the error dialogs read it, so it stays null until a view
     * exists.
     */
    var hostActivity : FragmentActivity? = null

    lateinit var viewModel: CTProfileAPIViewModel

    // Only responses of the contact numbers request are handled here
    val observer = Observer<FamilyResponse> { response ->
        try {
            // Only the prefix is matched, so a response for any ProfileID passes; the id at the
            // end of the name is not compared.
            if (response.name.startsWith("Request contact numbers ")) parseContactNumbersResponse(this@ContactFragment, response)
            else Unit
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ContactFragment onChanged error:", e, true)
        }
    }

    /**
     * The observer always passes this same fragment. The loading views are hidden first, whatever
     * the outcome.
     */
    fun parseContactNumbersResponse(fragment: ContactFragment, familyResponse: FamilyResponse) {
        try {
            fragment.progressBar.visibility = View.GONE
            fragment.progressText.visibility = View.GONE

            val result = familyResponse.result
            if (result != null) {
                // A non-null result of any other type leaves the list unchanged and shows no
                // dialog.
                if (result is GetJSONResponseHelper.GetContactNumbersResponse) {
                    // A new adapter replaces the old one on every successful response.
                    fragment.recyclerView.adapter = ContactAdapter()
                        .apply {
                            items = result.ContactNumbers
                            fragmentManager = fragment.activity
                        }
                }
            } else {
                // With no result, the code picks the dialog: -1 shows the generic error only when
                // an exception came with it, 11 shows the message and detail, 1 shows nothing, and
                // any other code shows the err_msg dialog.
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
                        // The !! throws if hostActivity is null; the outer catch then logs it, and
                        // no dialog appears.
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
            ActivityLogger.logErrorReport("ContactFragment parseGetContactNumbersResponse error:", e, true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        hostActivity = activity
        loaded = false

        val view: View = inflater.inflate(R.layout.contact_fragment, container, false)
        recyclerView = view.findViewById<RecyclerView>( R.id.recyclerView)
        progressBar = view.findViewById(R.id.progressBar)
        progressText = view.findViewById(R.id.progressText)

        PlaylistListBundleCreator.setTranslatedText(progressText, "Loading.Please wait...")
        AppUtils.applyAppFont(progressText)
        return view
    }
    
    override fun onResume() {
        super.onResume()

        // The request is sent once per fragment view
        if (!loaded) {
            // Example: ProfileID 42 gives "Request contact numbers 42", which passes the
            // observer's prefix test.
            val uniqueName = "Request contact numbers ${requireArguments().getLong("ProfileID")}"
            val memberProfileId = requireArguments().getLong("ProfileID")
            // Read once, so the flag can be cleared below whether or not the request threw.
            val refresh = refreshRequested
            val priority = Request.Priority.HIGH
            // Created lazily, so the observe call below has a target even before any response
            // arrives.
            if (viewModel.contactNumbersLiveData == null) {
                viewModel.contactNumbersLiveData = MutableLiveData()
            }
            try {
                val params = HashMap<String, String>()
                params["f"] = "GetContactNumbers"
                params["ProfileID"] = memberProfileId.toString()
                val request = ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, viewModel)
                if (refresh) {
                    // Runs before fetch, and only when refreshRequested was set.
                    CTProfileAPIViewModel.runOnWorker(request.url)
                }
                request.fetch(uniqueName, priority, 1440L, true, false)
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("CTProfileAPIViewModel reqContactNumbers error:", e, true)
            }
            // Tied to this view's lifecycle; a value the LiveData already holds is delivered once
            // the view is at least started.
            viewModel.contactNumbersLiveData!!.observe(viewLifecycleOwner, observer)
            refreshRequested = false
            // loaded is reset only when a new view is created, so later resumes of the same view
            // send no request.
            loaded = true
        }
    }

    /**
     * Runs before onResume, so viewModel is set by the time onResume reads it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.itemAnimator = CustomItemAnimator()
        val dividerItemDecoration = DividerItemDecoration(hostActivity, LinearLayoutManager.VERTICAL)
        val _drawable = hostActivity!!.getResources().getDrawable(R.drawable.drawble_divider)
        dividerItemDecoration.setDrawable(_drawable)
        recyclerView.addItemDecoration(dividerItemDecoration)
        super.onViewCreated(view, savedInstanceState)

        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives
        // re-creation of the view.
        viewModel = run { ViewModelProvider(this).get(CTProfileAPIViewModel::class.java) }
    }

    companion object {
        /**
         * Shared by every ContactFragment; onResume reads and clears it with each request it
         * sends.
         */
        var refreshRequested = false
    }
}
