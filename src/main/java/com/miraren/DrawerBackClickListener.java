/*
 * Sends a click to the drawer activity's back-press dispatcher, so the same back handling runs as
 * for the system back key.
 */
package com.miraren;

import android.view.View;

public final class DrawerBackClickListener implements View.OnClickListener {
    public final CTDrawerActivity drawer;
    public DrawerBackClickListener(CTDrawerActivity drawerActivity) {
        drawer = drawerActivity;
    }

    @Override
    public final void onClick(View v) {
        drawer.getOnBackPressedDispatcher().onBackPressed();
    }
}
