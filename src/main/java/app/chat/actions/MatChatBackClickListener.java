/*
 * Handles clicks on the back control of MatChatInstructionActivity. It sends each click through
 * the activity's OnBackPressedDispatcher, so the registered back callbacks run just as they do for
 * a system back press.
 */
package app.chat.actions;

import android.view.View;

import com.miraren.chat.ui.MatChatInstructionActivity;

public final class MatChatBackClickListener implements View.OnClickListener {
    public final MatChatInstructionActivity activity;
    public MatChatBackClickListener(MatChatInstructionActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int selectedCount = MatChatInstructionActivity.ZERO_VALUE;
        this.activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
