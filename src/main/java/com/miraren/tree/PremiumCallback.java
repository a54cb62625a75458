/*
 * Handles the premium bottom sheet's action by sending logged-in members to their premium
 * profiles, while everyone else gets the stored transaction prepared for payment and is sent to
 * the payment screen.
 */
package com.miraren.tree;

import com.miraren.AppUtils;
import com.miraren.CTNavigation;
import com.miraren.matrimony.BecomePremiumMemberBottomSheet;
import com.miraren.matrimony.TransactionStore;

public final class PremiumCallback implements BecomePremiumMemberBottomSheet.ActionCallback {
    public final ViewTreeActivity activity;

    public PremiumCallback(ViewTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        if (AppUtils.isMemberLoggedIn()) {
            CTNavigation.openMyPremiumProfiles(activity.hostActivity, "", "become_premium");
        } else {
            // The transaction is loaded, its options cleared, marked paid with ref "MatPay" and
            // saved before navigating, so openPayment gets null options and the saved values.
            TransactionStore transactionStore = TransactionStore.loadTransaction();
            transactionStore.membershipOptions = null;
            transactionStore.paid = true;
            transactionStore.transactionRef = "MatPay";
            TransactionStore.saveTransaction(transactionStore);
            CTNavigation.openPayment(activity.hostActivity, "", transactionStore.profileId, transactionStore.membershipOptions, transactionStore.transactionRef, "my_pm_member");
        }
    }
}
