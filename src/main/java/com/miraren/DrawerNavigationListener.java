package com.miraren;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationView;

/**
 * Handles navigation item clicks in the main drawer.
 */
public final class DrawerNavigationListener implements NavigationView.OnNavigationItemSelectedListener {

    public final CTDrawerActivity activity;

    public DrawerNavigationListener(CTDrawerActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true for every item, so it shows as selected; nothing else happens on the click.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        return true;
    }
}
