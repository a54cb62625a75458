/*
 * Reacts to a one-shot confirm signal from the shared LoginViewModel by turning the adapter's
 * selection into a login event. With no selection it shows a toast; otherwise it dismisses the
 * sheet and posts either AccountChosen plus a community selection or a new-account event for the
 * current flow. The steps match ConfirmAccountClickListener, which runs them on a button tap.
 */
package com.miraren.auth

import android.widget.Toast
import app.session.ExistingAccount
import auth.viewmodel.LoginViewModel

class AccountSelectedCallback(private val dialog: ExistingAccountsBottomSheet) : (OneShotValue<Unit>?) -> Unit {

    override fun invoke(receivedValue: OneShotValue<Unit>?) {

        val isClicked = receivedValue!!.take()
        if (isClicked != null) { // this Event was not consumed yet
            // -1 is the adapter's no-selection value, and the sheet stays open so the user can
            // still pick.
            if ( dialog.adapter.selectedPosition == -1 ) {
                Toast.makeText(dialog.requireContext(), "Please Select any One Account or Choose New User", Toast.LENGTH_SHORT).show()
            }
            else {
                dialog.dismiss()

                // otherwise get selectedPosition and create object model
                val existingUserCount = dialog.adapter.itemList.size
                val selectedPosition = dialog.adapter.selectedPosition
                // A position at or past the end of itemList gives null and counts as a new-account
                // choice: with three accounts, position 3 gives null while position 2 gives the
                // third account.
                val selectedAccount: ExistingAccount? =
                    if ( selectedPosition < existingUserCount )
                        dialog.adapter.itemList.get( dialog.adapter.selectedPosition )
                    else null

                if (selectedAccount == null) { // none selected
                    if (dialog.loginViewModel.isMobileFlow)
                        dialog.loginViewModel.loginEvent.value = LoginViewModel.LoginEvent.NewMobileAccount
                    else
                        dialog.loginViewModel.loginEvent.value = LoginViewModel.LoginEvent.NewGoogleAccount
                }
                else {
                    val account = LoginViewModel.LoginEvent.AccountChosen(
                        selectedAccount.countryCode,
                        selectedAccount.cellPhone
                    )
                    dialog.loginViewModel.loginEvent.value = account

                    dialog.loginViewModel.selectCommunity(
                        selectedAccount.communityID,
                        selectedAccount.communityName, selectedAccount.communityNameNative
                    )
                }
            }
        }
    }
} // AccountSelectedCallback
