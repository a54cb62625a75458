/*
 * Handles a click on a family candidate row, choosing by whether candidate.Action is non-empty. A
 * non-empty Action starts a payment flow using that Action. An empty one opens the premium-profile
 * editor for the candidate's ProfileID with source "pm_list_view".
 */
package com.miraren.matrimony;

import android.view.View;

import com.miraren.CTNavigation;
import com.miraren.model.json.GetJSONResponseHelper;

/** Family-side candidate tap handler — opens payment or edit-premium depending on Action. */
public final class FamilyCandidateClickListener implements View.OnClickListener {

    public final MyPremiumProfilesAdapter          holder;
    public final GetJSONResponseHelper.FamilyCandidate candidate;

    public FamilyCandidateClickListener(MyPremiumProfilesAdapter holder,
                                 GetJSONResponseHelper.FamilyCandidate candidate) {
        this.holder    = holder;
        this.candidate = candidate;
    }

    @Override
    public final void onClick(View view) {
        if (candidate.Action.length() > 0) {
            MyPremiumProfilesActivity ma = holder.activity;
            // The stored transaction gets the profile, the membership options, the paid flag and
            // the "MatPay" reference, and is saved before openPayment, which receives those same
            // values as arguments.
            TransactionStore txn = TransactionStore.loadTransaction();
            txn.profileId = candidate.ProfileID;
            txn.membershipOptions = ma.membershipOptions;
            txn.paid = true;
            txn.transactionRef = "MatPay";
            TransactionStore.saveTransaction(txn);
            CTNavigation.openPayment(ma.activity, candidate.Action,
                    txn.profileId, txn.membershipOptions,
                    txn.transactionRef, "my_pm_member");
        } else {
            CTNavigation.openEditPremiumProfile(holder.activity, candidate.ProfileID, "pm_list_view", 0);
        }
    }
}
