/*
 * On click, opens the message feed through CTActions.openMessageFeedClearTop, passing the host's
 * activity field, the value 1 and the string "cancel_register".
 */
package com.miraren.auth;

import android.view.View;

import com.miraren.CTActions;

public final class NewRegInfoCancelListener implements View.OnClickListener {
    public final NewRegInfoActivity activity;

    public NewRegInfoCancelListener(NewRegInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CTActions.openMessageFeedClearTop(activity.activity, 1, "cancel_register");
    }
}
