/*
 * Routes EnterMobileFragment's dialog buttons: confirm submits the mobile number through the view
 * model, cancel restores the buttons and refocuses the country code field, and dismiss does
 * nothing.
 */
package app.auth.callbacks

import app.dialog.AlertDialogHelper
import com.miraren.auth.ui.EnterMobileFragment

/** Receives dialog button events for EnterMobileFragment. */
internal class EnterMobileDialogListener(
    private val fragment: EnterMobileFragment
) : AlertDialogHelper.DialogListener {

    override fun onConfirm() {
        fragment.viewModel.submitMobile()
    }

    override fun onDismiss() {}

    override fun onCancelClicked() {
        fragment.setupButtons()
        fragment.binding.edtCountryCode.requestFocus()
    }
}
