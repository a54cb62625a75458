/*
 * Back-button click for MsgTypesActivity, routed through the OnBackPressedDispatcher so that
 * registered back callbacks run first and the default back action applies only if none of them
 * handles it.
 */
package app.feed;

import android.view.View;

import com.miraren.inbox.MsgTypesActivity;

public final class MsgTypesBackClickListener implements View.OnClickListener {
    public final MsgTypesActivity activity;

    public MsgTypesBackClickListener(final MsgTypesActivity msgTypesActivity) {
        this.activity = msgTypesActivity;
    }

    @Override
    public final void onClick(View view) {
        MsgTypesActivity msgTypesActivity = this.activity;
        int constantDefault = MsgTypesActivity.CONSTANT_DEFAULT;
        msgTypesActivity.getOnBackPressedDispatcher().onBackPressed();
    }
}
