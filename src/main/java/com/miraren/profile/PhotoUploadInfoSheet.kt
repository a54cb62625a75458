/*
 * Shows a bottom sheet asking for a front-facing profile photo, with a translated title and a
 * Continue button. Continue calls the optional listener and then closes the sheet, while tapping
 * the image closes it without calling the listener. The sheet opens fully expanded. A failure
 * while configuring its behavior logs the error and dismisses the sheet.
 */
package com.miraren.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.DialogInterface
import app.binding.QrScanBinding
import com.miraren.translation.CTLangManager
import com.miraren.AppUtils
import com.miraren.ActivityLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Bottom sheet dialog fragment */
class PhotoUploadInfoSheet : BottomSheetDialogFragment() {

    interface PhotoUploadListener {
        fun onSelected()
    }

    lateinit var binding: QrScanBinding
    /**
     * Optional; when null, Continue only dismisses the sheet.
     */
    var callback: PhotoUploadListener? = null

    override fun onStart() {
        super.onStart()
        dialog?.also {
            it.setCancelable(true)
            // A back press can close the sheet, but a touch outside cannot.
            it.setCanceledOnTouchOutside(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            super.onViewCreated(view, savedInstanceState)
            // The sheet container is the parent of the fragment view. If it has no bottom sheet
            // behavior, from() throws and the catch dismisses the sheet.
            val bottomSheet = view.parent as View
            val behavior = BottomSheetBehavior.from(bottomSheet)

            // Configure the parent sheet's behavior
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // -1 is the library's automatic peek height value.
            behavior.peekHeight = -1
            behavior.skipCollapsed = false
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "UPIPaymentBottomSheet onViewCreated error :",
                e,
                true
            )
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate with data binding
        binding = QrScanBinding.inflate(
            inflater,
            container,
            false
        )

        binding.titleText.setText(
            CTLangManager.getInstance().translateCode(
                1221,
                "Only Front Facing Profile Photo Is Allowed. Other Photos Will Be Rejected"
            )
        )
        AppUtils.applyAppFont(binding.titleText)

        binding.btnContinue.setText(
            CTLangManager.getInstance().translate(
                "Continue"
            )
        )
        AppUtils.applyAppFont(binding.btnContinue)

        binding.btnContinue.setOnClickListener {
            // The listener runs before dismiss, while the sheet is still attached.
            callback?.onSelected()
            dismiss()
        }

        binding.qrImage.setOnClickListener {
            dismiss()
        }

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
