/*
 * On click, opens registration with the string "btn_register" and then finishes the host
 * NewRegInfoActivity.
 */
package com.miraren.auth;

import android.view.View;

import com.miraren.CTActions;

public final class NewRegInfoRegisterListener implements View.OnClickListener {
    public final NewRegInfoActivity activity;

    public NewRegInfoRegisterListener(NewRegInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CTActions.openRegistration(activity.activity, "btn_register");
        // Finishing after the start call removes this screen from the back stack, so going back
        // from registration does not land here.
        this.activity.finish();
    }
}
