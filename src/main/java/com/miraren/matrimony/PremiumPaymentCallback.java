package com.miraren.matrimony;

import com.miraren.CTNavigation;
import com.miraren.CTUtils;

public final class PremiumPaymentCallback implements BecomePremiumMemberBottomSheet.ActionCallback {
    public final AgeWiseListFragment fragment;
    public PremiumPaymentCallback(AgeWiseListFragment fragment) {
        this.fragment = fragment;
    }
    @Override public final void onAction() {
        // Logged-in members go straight to their premium profiles. Everyone else has the saved
        // session marked paid, with its reference set to "MatPay" before the payment screen opens.
        if (CTUtils.isMemberLoggedIn()) {
            CTNavigation.openMyPremiumProfiles(fragment.requireContext(), "", "become_premium");
        } else {
            PaymentSession session = PaymentSession.loadTransaction();
            // Cleared here, so the membershipOptions passed to openPayment below is always null.
            session.membershipOptions = null;
            session.paid = true;
            session.transactionRef = "MatPay";
            PaymentSession.saveTransaction(session);
            CTNavigation.openPayment(fragment.requireContext(), "", session.profileId, session.membershipOptions, session.transactionRef, "my_pm_member");
        }
    }
}
