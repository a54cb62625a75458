/*
 * Handles the confirm button of the existing-accounts sheet with the same steps as
 * AccountSelectedCallback. With no selection it shows a toast and keeps the sheet open; otherwise
 * the sheet closes and the selected row becomes a login event on the shared LoginViewModel.
 */
package com.miraren.auth

import android.view.View
import android.widget.Toast
import app.session.ExistingAccount
import auth.viewmodel.LoginViewModel

class ConfirmAccountClickListener(private val dialog: ExistingAccountsBottomSheet) : View.OnClickListener {

    override fun onClick(v: View) {
        if ( dialog.adapter.selectedPosition == -1 ) {
            Toast.makeText(dialog.requireContext(), "Please Select any One Account or Choose New User", Toast.LENGTH_SHORT).show()
            return
        }
        dialog.dismiss()

        // otherwise get selectedPosition and create object model
        val existingUserCount = dialog.adapter.itemList.size
        val selectedAccount: ExistingAccount? =
            if ( dialog.adapter.selectedPosition < existingUserCount )
                dialog.adapter.itemList[dialog.adapter.selectedPosition]
            else null

        // Null means the chosen row lies past the saved accounts, so the event asks for a new
        // account in whichever flow the ViewModel is in.
        if (selectedAccount == null) { // none selected
            if (dialog.loginViewModel.isMobileFlow)
                dialog.loginViewModel.loginEvent.value = LoginViewModel.LoginEvent.NewMobileAccount
            else
                dialog.loginViewModel.loginEvent.value = LoginViewModel.LoginEvent.NewGoogleAccount
        }
        else {
            // AccountChosen carries only the country code and phone; the account's community ID
            // and names go to selectCommunity separately.
            val accountChosen = LoginViewModel.LoginEvent.AccountChosen(
                selectedAccount.countryCode,
                selectedAccount.cellPhone
            )
            dialog.loginViewModel.loginEvent.value = accountChosen

            dialog.loginViewModel.selectCommunity(
                selectedAccount.communityID,
                selectedAccount.communityName, selectedAccount.communityNameNative
            )
        }
    }
}
