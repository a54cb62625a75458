/*
 * A link-style span in the sheet that closes it and posts the use-another event for the current
 * flow, mobile or Google.
 */
package com.miraren.auth

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.miraren.R
import auth.viewmodel.LoginViewModel

class UseAnotherAccountSpan(private val dialog: ExistingAccountsBottomSheet) : ClickableSpan() {
    override fun onClick(v: View) {
        dialog.dismiss()

        if (dialog.loginViewModel.isMobileFlow)
            dialog.loginViewModel.loginEvent.value = LoginViewModel.LoginEvent.UseAnotherMobile
        else
            dialog.loginViewModel.loginEvent.value = LoginViewModel.LoginEvent.UseAnotherGoogle
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)

        // Keeps the link colour from resources but drops the underline that ClickableSpan draws by
        // default.
        ds.isUnderlineText = false
        ds.color = dialog.getResources().getColor(R.color.link)
    }
}
