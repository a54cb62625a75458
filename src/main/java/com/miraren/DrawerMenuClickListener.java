/*
 * Forwards every click, from whatever view it is attached to, to the drawer activity's
 * openMembersList.
 */
package com.miraren;

import android.view.View;

public final class DrawerMenuClickListener implements View.OnClickListener {

    public final CTDrawerActivity activity;

    public DrawerMenuClickListener(CTDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openMembersList();
    }

}
