/*
 * Handles the premium button on MatChatInstructionActivity. A logged-in member goes to the premium
 * profiles screen. Anyone else gets the stored TransactionStore marked as paid with reference
 * "MatPay", saved, and is then sent to the payment screen with those values. The activity is
 * finished on both paths.
 */
package app.chat.actions;

import android.app.Activity;
import android.view.View;

import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.chat.ui.MatChatInstructionActivity;
import com.miraren.matrimony.TransactionStore;

public final class MatChatPremiumClickListener implements View.OnClickListener {
    public final MatChatInstructionActivity activity;
    public MatChatPremiumClickListener(MatChatInstructionActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int selectedCount = MatChatInstructionActivity.ZERO_VALUE;
        boolean loggedIn = AppUtils.isMemberLoggedIn();
        Activity ctx = this.activity;
        if (loggedIn) {
            CTNavigation.openMyPremiumProfiles(ctx, "", "become_premium");
        } else {
            TransactionStore transaction = TransactionStore.loadTransaction();
            // Because membershipOptions is cleared here, openPayment below always receives null
            // for it.
            transaction.membershipOptions = null;
            transaction.paid = true;
            transaction.transactionRef = "MatPay";
            // Saving before openPayment means the stored transaction already holds the same paid
            // flag and "MatPay" reference that are passed on.
            TransactionStore.saveTransaction(transaction);
            CTNavigation.openPayment(ctx, "", transaction.profileId, transaction.membershipOptions, transaction.transactionRef, "my_pm_member");
        }
        // The activity finishes only after the next screen has been launched.
        ctx.finish();
    }
}
