/*
 * Opens a dialog that lists the supplied countries when the country spinner is tapped. The list is
 * a RecyclerView from an inflated binding, with a CountryListAdapter that shares the fragment's
 * countrySpinnerViewModel. The built dialog is stored back on the fragment.
 */
package app.auth.callbacks

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.miraren.CountryListAdapter
import com.miraren.auth.ui.EnterMobileFragment
import app.binding.DividerListBinding
import com.miraren.model.json.GetJSONResponseHelper

/**
 * Shows the searchable country list in a dialog.
 */
internal class CountrySpinnerClickListener(fragment: EnterMobileFragment, countries: java.util.ArrayList<GetJSONResponseHelper.Country>) : View.OnClickListener {
    private val fragment: EnterMobileFragment
    private val countries: java.util.ArrayList<GetJSONResponseHelper.Country>

    init {
        this.fragment = fragment
        this.countries = countries
    }

    override fun onClick(v: View?) {
        // The layout is inflated with no parent and without attaching it, because the dialog takes
        // ownership of the root view through setView below.
        val dialogView: DividerListBinding =
            DataBindingUtil.inflate<DividerListBinding>(
                fragment.getLayoutInflater(),
                com.miraren.R.layout.dialog_spinner_search,
                null,
                false
            )
        val rv = dialogView.recyclerView
        rv.setLayoutManager(
            LinearLayoutManager(
                fragment.getContext()
            )
        )
        // The adapter gets the fragment's countrySpinnerViewModel rather than this listener, so
        // any selection made in the list goes through that shared view model.
        rv.setAdapter(
            CountryListAdapter(
                this.countries,
                fragment.countrySpinnerViewModel
            )
        )

        val d =
            AlertDialog.Builder(fragment.requireContext())
                .setView(dialogView.getRoot())
                .create()
        d.show()
        // Each click builds and shows a new dialog, and this assignment replaces whatever dialog
        // reference the fragment held before.
        fragment.dialog = d
    }
}
