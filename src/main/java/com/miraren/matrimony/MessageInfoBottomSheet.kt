/*
 * Shows a one-button message dialog as a fully expanded bottom sheet that cannot be dragged. The
 * title and message come from the fragment arguments "title" and "message", with fixed defaults
 * when they are absent. The button label is translated through CTLangManager. The Ok button and
 * the close icon both dismiss the sheet. The arguments are read only in onCreateView, so they must
 * be set before the view is created.
 */
package com.miraren.matrimony

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.translation.CTLangManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.binding.ImageCardBaseBinding

class MessageInfoBottomSheet() : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ImageCardBaseBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.message_info, container, false)

        val message: String = arguments?.getString("message") ?: "Message"
        val title: String = arguments?.getString("title") ?: "MiraRen"

        binding.titleBar.text = title
        AppUtils.applyAppFont(binding.titleBar)
        binding.tvMessage.text = message
        AppUtils.applyAppFont(binding.tvMessage)
        binding.btnContinue.text = CTLangManager.getInstance().translate("Ok")
        AppUtils.applyAppFont(binding.btnContinue)
        binding.btnContinue.setOnClickListener { dismiss() }
        binding.imgClose.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog exists: back press can still close the sheet, but taps
        // outside it are ignored.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            super.onViewCreated(view, savedInstanceState)

            (view.parent as View).let {
                // The bottom sheet container is the parent of the inflated root. Forcing
                // STATE_EXPANDED with a MATCH_PARENT peek height and no dragging stops the sheet
                // from opening at partial height or being swiped away.
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.peekHeight = ViewGroup.LayoutParams.MATCH_PARENT
                behavior.isDraggable = false
            }
        }
        catch(ex: Exception)
        {
            // If the parent is not a View or has no BottomSheetBehavior, the error is logged and
            // the sheet is closed rather than left in an unknown state.
            ActivityLogger.logErrorReport("MessageInfoBottomSheet onViewCreated error :", ex, true)
            dismiss()
        }
    }

}
