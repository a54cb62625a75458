/*
 * Handles a click in one of two ways chosen by kind: kind 0 treats the target as a
 * ToggleViewHolder and resets its GST purchase details, and any other kind treats the target as a
 * ChatMessagesActivity and routes the click through its back dispatcher. The target's type must
 * match the kind, or the cast throws ClassCastException.
 */
package com.miraren.matrimony;

import android.content.SharedPreferences;
import android.view.View;

import app.binding.PurchaseTypeBinding;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.chat.ChatMessagesActivity;

// Click listener for the GST details reset (kind 0) and the chat back button (other kinds)
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ToggleViewHolder holder = (ToggleViewHolder) target;

                PurchaseTypeBinding binding = holder.binding;
                // The stored GST name and number are blanked in the CTPayment preferences before
                // the form is cleared; a failure while saving is only logged, so the on-screen
                // reset below still runs.
                SharedPreferences pref = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTPayment", 0);

                try {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("CTPaymentGSTName", "");
                    editor.putString("CTPaymentGSTNumber", "");
                    editor.apply();
                } catch (Exception e) {
                    AppUtils.logThrowableGlobal(e);
                }

                binding.businessNameEdit.getText().clear();
                binding.gstinEdit.getText().clear();
                // Checking rbPersonal moves the purchase type back to personal along with the
                // emptied GST fields.
                binding.purchaseTypeGroup.check(R.id.rbPersonal);

                holder.hideDetails();
                break;
            default:
                ChatMessagesActivity activity = (ChatMessagesActivity) target;
                // Going through the dispatcher lets any registered back callbacks run before the
                // default back handling.
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
        }

    }

}
