/*
 * Closes the sheet and posts Cancel, the same event onCancel sends when the dialog is cancelled.
 */
package com.miraren.auth

import android.view.View
import auth.viewmodel.LoginViewModel

class DismissClickListener(private val dialog: ExistingAccountsBottomSheet) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()

        dialog.loginViewModel.loginEvent.value = LoginViewModel.LoginEvent.Cancel
    }
}
