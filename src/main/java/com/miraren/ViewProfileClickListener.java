package com.miraren;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Click handler that closes the start-side drawer when it is open, then opens the user profile.
 */
public final class ViewProfileClickListener implements View.OnClickListener {

    public final CTDrawerActivity drawerActivity;

    public ViewProfileClickListener(CTDrawerActivity activity) {
        drawerActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Close the drawer if it is open
        // A missing drawer view counts as closed.
        if (drawerActivity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerActivity.drawerLayout.closeDrawers();
        }

        // Open User Profile
        drawerActivity.openUserProfile("ViewProfileActivity");
    }
}
