/*
 * Handles three results, chosen by kind. Kind 0 uses the FamilyFragment's tree options for the
 * current profile to decide whether to open the tree view or the add-family screen. Kind 1 sets
 * the EnterMobileFragment phone field from a picked country. Any other kind shows or hides the
 * MessageFeedActivity progress overlay from a Boolean.
 */
package com.miraren.profile

import android.text.Editable
import com.miraren.CTNavigation
import com.miraren.VVPollApp
import com.miraren.auth.OneShotValue
import com.miraren.auth.ui.EnterMobileFragment
import com.miraren.inbox.MessageFeedActivity
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson

class ProfileOptionHandler(
        val owner: Any,
        val kind: Int
    ) : Function1<Any?, Unit> {
        override fun invoke(arg: Any?) {
            when (kind) {
            0 -> {
                val fragment = owner as FamilyFragment
                // The options map is read on every call, before take(), even when no value is
                // delivered.
                val options = fragment.treeAddOptions
                (arg as OneShotValue<Unit>).take()?.let {
                    val option = options[fragment.currentProfile!!.ProfileID]
                    // Example: no entry for the profile, or spcount 2, opens the tree view. A
                    // spcount of 1 or less records the current time under TreeAddTime and opens
                    // add-family with the whole options map as JSON.
                    if (option == null || option.spcount > 1) {
                        CTNavigation.openViewTree(
                            fragment.currentProfile!!.ProfileID,
                            0,
                            fragment.hostActivity,
                            "multiple_spouse"
                        )
                    } else {
                        VVPollApp.setLongPref(
                            System.currentTimeMillis(),
                            "TreeAddTime"
                        )
                        CTNavigation.openAddFamily(
                            fragment.hostActivity,
                            fragment.currentProfile!!.ProfileID,
                            fragment.spouseProfileId,
                            Gson().toJson(options),
                            false,
                            "add_family_item",
                            712
                        )
                    }
                }
            }

            1 -> {
                val fragment = owner as EnterMobileFragment
                (arg as GetJSONResponseHelper.Country).let { region ->
                    fragment.binding.edtMobileNumber
                        .setText(
                            Editable.Factory.getInstance()
                                .newEditable("+${region.ISD}")
                        )
                    // The field text is replaced with the new prefix, dropping any typed digits,
                    // and the dialog is dismissed only if the fragment has one.
                    fragment.dialog?.dismiss()
                }
            }

            else -> {
                val activity = owner as MessageFeedActivity
                (arg as Boolean).let { isLoading ->
                    if (isLoading) {
                        activity.showProgressOverlay()
                    } else {
                        activity.hideProgressOverlay()
                    }
                }
            }
            }
        }
    }
