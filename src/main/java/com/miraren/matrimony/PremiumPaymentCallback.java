/*
 * Runs when the become-premium action fires on AgeWiseResultFragment. A logged-in member is sent
 * to the premium profiles screen. Otherwise the stored transaction is marked paid, given reference
 * "MatPay" and cleared of membership options, then saved before the payment screen opens with
 * those same values.
 */
package com.miraren.matrimony;

import com.miraren.CTNavigation;
import com.miraren.AppUtils;

public final class PremiumPaymentCallback implements BecomePremiumMemberBottomSheet.ActionCallback {
    public final AgeWiseResultFragment fragment;
    public PremiumPaymentCallback(AgeWiseResultFragment fragment) {
        this.fragment = fragment;
    }
    @Override public final void onAction() {
        if (AppUtils.isMemberLoggedIn()) {
            CTNavigation.openMyPremiumProfiles(fragment.requireContext(), "", "become_premium");
        } else {
            TransactionStore session = TransactionStore.loadTransaction();
            session.membershipOptions = null;
            session.paid = true;
            session.transactionRef = "MatPay";
            TransactionStore.saveTransaction(session);
            CTNavigation.openPayment(fragment.requireContext(), "", session.profileId, session.membershipOptions, session.transactionRef, "my_pm_member");
        }
    }
}
