package com.miraren.auth

/**
 * Observer for accountSelectionEvent that moves the adapter's selection to the ViewModel's
 * selectedAccountPosition.
 */
class AccountSelectionCallback (private val dialog: ExistingAccountsBottomSheet) : (OneShotValue<Unit>?) -> Unit {

    override fun invoke(receivedValue: OneShotValue<Unit>?) {

        // The !! throws on a null event. take() returns null once consumed, so redelivery is
        // ignored.
        val isClicked = receivedValue!!.take()
        if (isClicked != null) { // this Event was not consumed yet
            val isAnotherAccountChecked = dialog.loginViewModel.selectedAccountPosition.value
            val selectedPosition = dialog.adapter.selectedPosition

            // Move the selection to the position held by the ViewModel and refresh both rows
            if (isAnotherAccountChecked != null && isAnotherAccountChecked != -1) {

                // Set before refreshing so the rebound rows show the new state. The old row is
                // refreshed only if one was selected.
                dialog.adapter.selectedPosition = isAnotherAccountChecked

                dialog.adapter.notifyItemChanged(isAnotherAccountChecked)
                if (selectedPosition != -1)
                    dialog.adapter.notifyItemChanged(selectedPosition)

                dialog.dialogBinding.recyclerThingsNg.scrollToPosition(isAnotherAccountChecked)
            }
        }

    } // onChanged()
}
