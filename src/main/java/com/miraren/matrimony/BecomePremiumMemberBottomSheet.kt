/*
 * Bottom sheet that shows a premium-membership message with a Continue button and a close icon.
 * Its texts come from the optional message and title arguments and fall back to fixed English
 * defaults. The button label is translated through CTLangManager, and the app font is applied to
 * each text view. Continue calls the optional listener and then dismisses; close only dismisses.
 * The sheet opens fully expanded and can be cancelled with back but not by touching outside it.
 */
package com.miraren.matrimony

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.binding.SuccessDialogBindingBase
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.translation.CTLangManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BecomePremiumMemberBottomSheet : BottomSheetDialogFragment() {

    interface ActionCallback {
        fun onAction()
    }

    lateinit var binding: SuccessDialogBindingBase
    /**
     * When null, Continue simply dismisses the sheet without any callback.
     */
    @JvmField var listener: ActionCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.become_premium_member_info,
            container,
            false
        )

        val message = arguments?.getString("message") ?: "Become Premium Member"
        val title = arguments?.getString("title") ?: "Matrimony"

        // set texts
        binding.tvMessage.text = title
        AppUtils.applyAppFont(binding.tvMessage)
        binding.tvTitle.text = message
        AppUtils.applyAppFont(binding.tvTitle)
        binding.btnContinue.text = CTLangManager.getInstance()
            .translate("Continue")
        AppUtils.applyAppFont(binding.btnContinue)

        binding.btnContinue.setOnClickListener {
            listener?.onAction()
            dismiss()
        }

        binding.imgClose.setOnClickListener {
            dismiss()
        }

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.setCancelable(true)
            it.setCanceledOnTouchOutside(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            super.onViewCreated(view, savedInstanceState)
            // The parent of the inflated view is taken as the sheet container for
            // BottomSheetBehavior. If the cast or the behavior lookup fails, the error is logged
            // and the sheet is dismissed.
            val bottomSheet = view.parent as View
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = ViewGroup.LayoutParams.MATCH_PARENT
            behavior.skipCollapsed = false
        } catch (error: Exception) {
            ActivityLogger.logErrorReport("BecomePremiumMemberBottomSheet onViewCreated error :", error, true)
            // Found an error in onViewCreated, dismissing.
            dismiss()
        }
    }
}
