/*
 * Handles three results, chosen by kind. Kind 0 opens the family tree view for the
 * FamilyFragment's current profile. Kind 1 fills the EnterMobileFragment phone field with a
 * dialing prefix and wires its country picker. Any other kind applies a transaction status to a
 * MessageFeedActivity. Each path casts owner and arg to the types its kind expects.
 */
package com.miraren.profile

import android.text.Editable
import com.miraren.CTNavigation
import com.miraren.auth.OneShotValue
import com.miraren.auth.ui.EnterMobileFragment
import com.miraren.inbox.MessageFeedActivity
import com.miraren.model.json.GetJSONResponseHelper
import app.dialog.ApiErrorDialogs
import app.auth.callbacks.CountrySpinnerClickListener
import java.util.Locale

class ProfileActionHandler(
        val owner: Any,
        val kind: Int
    ) : Function1<Any?, Unit> {
        override fun invoke(arg: Any?) {
            when (kind) {
            0 -> {
                val fragment = owner as FamilyFragment
                (arg as OneShotValue<Unit>).take()
                    ?.let {
                        // currentProfile must be set when the value arrives, or the !! throws.
                        CTNavigation.openViewTree(
                            fragment.currentProfile!!.ProfileID,
                            0,
                            fragment.hostActivity,
                            "see_tree_item"
                        )
                    }
            }

            // A null list skips the picker and sets the field to +91, replacing whatever was
            // typed.
            1 -> {
                val fragment = owner as EnterMobileFragment
                (arg as ArrayList<com.miraren.model.json.GetJSONResponseHelper.Country>?)?.let { regionArray ->
                    fragment.binding.apply {
                        // The prefix comes from the first country and only fills an empty or blank
                        // field, so typed digits stay. With a blank field, an empty list throws at
                        // index 0.
                        if (edtMobileNumber.text.isBlank()) {
                            edtMobileNumber.setText(
                                Editable.Factory.getInstance()
                                    .newEditable("+${regionArray[0].ISD}")
                            )
                        }
                        // The country picker is attached whenever a list arrives, whether the
                        // field was blank or not.
                        edtMobileNumber.setOnClickListener(
                            CountrySpinnerClickListener(fragment, regionArray)
                        )
                    }
                } ?: fragment.binding.edtMobileNumber.setText(
                    Editable.Factory.getInstance().newEditable("+91")
                )
            }

            else -> {
                val activity = owner as MessageFeedActivity
                (arg as GetJSONResponseHelper.GetTransactionStatusResponse?)?.let { response ->
                    try {
                        when (response.Status) {
                            1 -> {
                                // Navigation is lowercased, so Inbox and INBOX match too. Example:
                                // Status 1 with Navigation "Inbox" and IsSuccess false saves
                                // transaction status 0 and refreshes the feeds. Status 1 with any
                                // other navigation does nothing, and statuses other than 0 and 1
                                // are ignored.
                                val navigation  = response.Navigation .lowercase(Locale.getDefault())
                                if ("inbox" == navigation) {
                                    val transaction = com.miraren.matrimony.TransactionStore.loadTransaction()
                                    transaction.status = if ( response.IsSuccess) 1 else 0
                                    com.miraren.matrimony.TransactionStore.saveTransaction(transaction)
                                    activity.refreshFeeds()
                                }
                            }
                            0 -> {
                                ApiErrorDialogs.showApiError(
                                    activity .activity ,
                                    response .Message ,
                                    response .Navigation
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions from the store, the dialog or the refresh are logged, not
                        // rethrown.
                        com.miraren.AppUtils.logThrowable( activity .activity , e)
                    }
                }
            }
            }
        }
    }
