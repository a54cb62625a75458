/*
 * Shows a bottom sheet that lists the app's languages and stores the user's pick in selectedIndex
 * through onResult, the LanguageSelectCallback method. onViewCreated builds the rows from three
 * parallel LanguageHelper lists and preselects the current language when it appears among the
 * codes. While no language is set, dragging, outside touches and back presses are blocked: a key
 * listener does this below Android 15, and a back callback does it from Android 15 on.
 * dismissAndMarkShown stores the current time, closes any progress dialog and the sheet, and then
 * notifies the listener.
 */
package app.lang.ui

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.callbacks.LoginDismissListener
import app.binding.RecyclerBindingBase
import app.layout.CustomItemAnimator
import app.model.TypedItem
import com.miraren.ActivityLogger
import com.miraren.LanguageHelper
import com.miraren.NameValuePair
import com.miraren.R
import com.miraren.LanguageSelectCallback
import com.miraren.VVPollApp
import com.miraren.profile.BottomSheetClickListener
import com.miraren.translation.CTLangManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Language Chooser Bottom Sheet
 *
 * Lets the user pick the app language. While no language has been set,
 * the sheet can't be left by back press or by touching outside of it.
 */
class LanguageChooserSheet : BottomSheetDialogFragment(), LanguageSelectCallback {

    private lateinit var binding: RecyclerBindingBase
    var listener: LanguageChooserListener? = null
    /**
     * -1 means nothing is chosen; otherwise this is an index into languageNames, set either by
     * preselection or by onResult.
     */
    var selectedIndex: Int = -1
    /**
     * Holds language codes, not display names; it is filled in onViewCreated and runs parallel to
     * the script names and ids used for the rows.
     */
    var languageNames: ArrayList<String>? = null
    var dismissListener: LoginDismissListener? = null

    var progressDialog: ProgressDialog? = null
    private var backCallback: OnBackPressedCallback? = null

    interface LanguageChooserListener {
        /**
         * Called after the sheet has been dismissed by [dismissAndMarkShown].
         */
        fun onLanguageSaved()
    }

    fun dismissProgress() {
        // Nothing is dismissed once the activity is destroyed, and the field is cleared only after
        // a dialog that is showing has been dismissed.
        if (activity?.isDestroyed == true) return
        progressDialog?.takeIf { it.isShowing }?.let {
            it.dismiss()
            progressDialog = null
        }
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    /**
     * Records when the intro was shown, dismisses this sheet and notifies the listener.
     */
    fun dismissAndMarkShown() {
        val currentTime = System.currentTimeMillis()
        VVPollApp.setLongPref(currentTime, "LastAppIntroShown")

        dismissProgress()

        // dismiss() throws once state is saved, so that case, and a detached sheet, uses
        // dismissAllowingStateLoss instead.
        if (isAdded && !isStateSaved) {
            dismiss()
        } else {
            dismissAllowingStateLoss()
        }

        // Notify caller that language selection is complete
        listener?.onLanguageSaved()
    }

    override fun onResult(index: Int) {
        selectedIndex = index
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host activity that implements the interface becomes the listener, and onDetach clears
        // it again.
        if (context is LanguageChooserListener) {
            listener = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Below Android 15 the key listener blocks back, while from Android 15 on onViewCreated
        // may add a back callback, so at most one of the two is installed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            dialog.setOnKeyListener(LanguageRequiredKeyListener(this))
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RecyclerBindingBase.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // dismissListener is called after the fragment's own dismiss handling has run.
        dismissListener?.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()

        val dialog: Dialog? = dialog
        if (dialog != null) {
            // If the Material sheet container cannot be found, the sheet keeps its default state
            // and stays cancelable.
            val sheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (sheet != null) {
                val behavior = BottomSheetBehavior.from(sheet)
                // The sheet opens fully expanded on each start.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED

                // NOT CANCELABLE: user must select a language
                if (!CTLangManager.hasLanguageSet()) {
                    // Dragging and cancelling on outside touch are only switched off here and
                    // never switched back on by this code.
                    behavior.isDraggable = false
                    getDialog()?.setCanceledOnTouchOutside(false)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Block back-press until a language is selected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The callback is enabled only if no language is set when the view is created. While
            // enabled, back shows a toast and the sheet stays open, and it is tied to the view's
            // lifecycle.
            backCallback = object : OnBackPressedCallback(!CTLangManager.hasLanguageSet()) {
                override fun handleOnBackPressed() {
                    context?.let { Toast.makeText(it, "Please select the language", Toast.LENGTH_SHORT).show() }
                }
            }
            (dialog as? ComponentDialog)?.onBackPressedDispatcher?.addCallback(
                viewLifecycleOwner, backCallback!!
            )
        }

        try {
            binding.titleText.setText("Choose App Language")

            // Button
            binding.button.isClickable = true
            binding.button.setOnClickListener(BottomSheetClickListener(this, 1))

            // Get languages from helper
            val languageScripts = LanguageHelper.getLanguageNames()
            languageNames = LanguageHelper.getLanguageCodes()
            val languageIds = LanguageHelper.getCitySkylineIds()

            // Setup RecyclerView
            binding.recyclerView.setLayoutManager(LinearLayoutManager(activity))
            binding.recyclerView.setItemAnimator(CustomItemAnimator())
            binding.recyclerView.setHasFixedSize(true)

            // Pre-select current language if set
            var currentIndex = -1
            if (CTLangManager.hasLanguageSet()) {
                val currentLangCode = CTLangManager.getInstance().getLanguage()
                // If the stored code is not in the list, nothing is preselected and selectedIndex
                // stays -1.
                val indexOf = languageNames!!.indexOf(currentLangCode)
                if (indexOf != -1) {
                    currentIndex = indexOf
                }
            }
            selectedIndex = currentIndex

            // Setup adapter
            val adapter = LanguageSelectAdapter(this, selectedIndex)
            binding.recyclerView.setAdapter(adapter)

            // Build language items for the list
            val items = ArrayList<TypedItem>()
            // Each row pairs the script name, code and id at the same index, so index 2 takes the
            // third entry of each list; a shorter codes or ids list throws here, and the catch
            // below logs it.
            for (i in languageScripts.indices) {
                val listItem = NameValuePair(languageScripts[i], languageNames!![i], languageIds[i])
                items.add(TypedItem(0, listItem))
            }
            (binding.recyclerView.getAdapter() as LanguageSelectAdapter).apply {
                this.items = items
                // highlightPosition is set to the last row, for example 4 when there are five
                // languages.
                highlightPosition = items.size - 1
            }

            // Apply styled text to button
            val btnText = CTLangManager.getInstance().buildStyledTextAuto("Select", false, false)
            binding.button.text = btnText

        } catch (e: Exception) {
            // Any failure while building the view is logged, and the sheet keeps whatever was set
            // up before it.
            ActivityLogger.logErrorReport("CTChooseLangFragment onViewCreated error :", e, true)
        }
    }
}
