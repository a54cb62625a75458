/*
 * Routes drawer menu taps by item ID to screens, through CTNavigation or the activity itself,
 * tagging each launch with "drawer_menu". Fixed items use offsets from Menu.FIRST. Family entries
 * use IDs built on CTDrawerActivity.FAMILY_MENU_ID_BASE, where one ID opens the family tree and
 * IDs from base + 100 up open a member's profile.
 */
package com.miraren;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationView;
import com.miraren.business.MainActivity;
import com.miraren.inbox.MessageFeedActivity;

import app.model.ConfigManager;
import app.premium.AppSettings;

/**
 * Handles navigation item clicks in the main drawer.
 */
public final class DrawerNavigationListener implements NavigationView.OnNavigationItemSelectedListener {

    public final CTDrawerActivity activity;

    public DrawerNavigationListener(CTDrawerActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true for every item, so it shows as selected. The drawer closes and the item's
     * screen opens, unless the item is the screen already shown (selectedMenuId).
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        activity.drawerLayout.closeDrawers();
        int id = menuItem.getItemId();
        if (id == activity.selectedMenuId) {
            return true;
        }
        Bundle bundle = new Bundle();
        // Branches are matched by offset from Menu.FIRST. An ID matching no branch only closes the
        // drawer.
        if (id == Menu.FIRST) {
            activity.sendMessage(null, "drawer_menu");
        } else if (id == Menu.FIRST + 1) {
            bundle.putString("RedirectedActivity", "VPActivity");
            // VPActivity opens only when checkLoginRedirect returns true for a bundle naming it as
            // the redirect target.
            if (activity.checkLoginRedirect(bundle)) {
                CTNavigation.launchActivity(activity, VPActivity.class, null, 1, "drawer_menu");
            }
        } else if (id == Menu.FIRST + 2) {
            // When the message feed is already shown, its tab is switched in place instead of
            // launching another copy.
            if (activity instanceof MessageFeedActivity) {
                MessageFeedActivity.selectTabWithDefaults((MessageFeedActivity) activity, 1, AppSettings.matrimonyTabId, 0, 12);
            } else {
                CTNavigation.openMessageFeedTab(activity, "drawer_menu", 1, AppSettings.matrimonyTabId, null);
            }
        } else if (id == Menu.FIRST + 3) {
            CTNavigation.launchActivity(activity, MainActivity.class, null, 1, "drawer_menu");
        } else if (id == Menu.FIRST + 4) {
            CTNavigation.openStaticContent(activity, "Organizations", "Organization", "drawer_menu");
        } else if (id == Menu.FIRST + 15) {
            // The group link is read from the current config at tap time, so a config reload is
            // picked up without rebuilding the menu.
            CTNavigation.openChromeTab(activity, ConfigManager.getInstance().config.waGroupLink);
        } else if (id == Menu.FIRST + 7) {
            CTNavigation.shareBySms(activity, "Drawer", "", "", "SMS", "drawer_menu");
        } else if (id == Menu.FIRST + 8) {
            CTNavigation.launchActivitySimple(activity, ShareAppActivity.class, "drawer_menu");
        } else if (id == Menu.FIRST + 20) {
            CTNavigation.launchActivitySimple(activity, SettingsActivity.class, "drawer_menu");
        } else if (id == Menu.FIRST + 21) {
            CTNavigation.launchActivitySimple(activity, ContactUsActivity.class, "drawer_menu");
        } else if (id == CTDrawerActivity.FAMILY_MENU_ID_BASE + 51) {
            CTNavigation.openViewTree(activity.profileData.ProfileID, 0L, activity, "drawer_menu");
        } else if (id >= CTDrawerActivity.FAMILY_MENU_ID_BASE + 100 && id - 100 < activity.getFamilyMembers().size()) {
            CTNavigation.openViewProfile(activity, activity.getFamilyMembers().get(id - 100).ProfileID, 1, false, "drawer_menu");
        }
        return true;
    }
}
