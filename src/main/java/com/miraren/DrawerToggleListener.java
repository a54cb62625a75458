/*
 * Drawer toggle that ties the toolbar icon to the drawer and refreshes the drawer header when it
 * opens. If the activity's loadingFlag is set, opening fills the header from login and
 * registration state. It may start a profile image load and a basic-profile request, and it
 * rebuilds the menu, then clears the flag so later opens skip this. Every open also hides the
 * keyboard, makes the status bar transparent before API 35 and may show a family-tree tip. Closing
 * restores the primary dark status bar colour.
 */
package com.miraren;

import android.content.Context;
import android.os.Build;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.miraren.translation.CTLangManager;

import java.util.HashMap;

import app.feed.AppExecutors;
import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.network.ApiRequest;
import overlay.TipBubbleManager;

/**
 * Toggle listener for the main drawer.
 */
public final class DrawerToggleListener extends ActionBarDrawerToggle {

    public final CTDrawerActivity activity;

    public DrawerToggleListener(CTDrawerActivity activity, CTDrawerActivity host, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The two string resources are the accessibility descriptions ActionBarDrawerToggle
        // announces for opening and closing. host goes to the superclass, while activity is the
        // one whose views this class updates.
        super(host, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        // moves the drawer indicator to its open state
        super.onDrawerOpened(drawerView);

        if (activity.loadingFlag) {
            // Access the SessionPrefs object and call isLoggedIn() to get the login status
            boolean isLoggedIn = VVPollApp.instance.getSessionPrefs().hasToken();

            // Check if the user is logged in
            if (isLoggedIn) {
                ProfileInfo regData = ProfileRepository.getInstance().getProfile();
                activity.profileData = regData;
                // A missing profile or a ProfileID of 0 leaves the header and menu switcher as
                // they were.
                if (regData != null && regData.ProfileID != 0 ) {
                    // Only the registered status gets the full header. Otherwise the label shows
                    // "Register" when there is no registration request ID, or else the translated
                    // status text.
                    if (VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.STATUS_REGISTERED)) {
                        // The image is fetched on the I/O executor, and only when the profile has
                        // an image URL.
                        if (activity.profileData.ImageURL.length() != 0) {
                            AppExecutors.getInstance().ioExecutor.execute(new ProfileImageLoader(activity));
                        }
                        activity.menuSwitcher.setVisibility(View.VISIBLE);
                        ProfileInfo profile = activity.profileData;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("f", "GetBasicProfile");
                        params.put("IsViewProfile", "false");
                        params.put("ProfileID", String.valueOf(profile.ProfileID));
                        activity.usernameView.setText(CTLangManager.getInstance().buildStyledTextAuto(activity.profileData.Name, false, false));
                        // The reply goes to the activity's basicProfileListener, so the header is
                        // completed after this method returns.
                        ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, activity.basicProfileListener);
                        StringBuilder builder = new StringBuilder();
                        // The tag ends with the profile ID, e.g. "Request Basic Profile 42". A
                        // fresh StringBuilder keeps the number from being appended to older text.
                        request.fetch("Request Basic Profile " + PlaylistBundleCreator.longToString(profile.ProfileID, builder), Request.Priority.HIGH, 1440, true, false);
                    } else {
                        long regReqId = VVPollApp.getRegReqId();
                        TextView textView = activity.usernameView;
                        if(regReqId == 0) {
                            PlaylistListBundleCreator.setTranslatedText(textView, "Register");
                        } else {
                            textView.setText(CTLangManager.getInstance().translate(VVPollApp.getRegReqStatus()));
                        }
                        AppUtils.applyAppFont(activity.usernameView);
                    }
                }
            } else {
                activity.menuSwitcher.setVisibility(View.GONE);
                activity.profileImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_profile_white));
                PlaylistListBundleCreator.setTranslatedText(activity.usernameView, "Please Login");
                AppUtils.applyAppFont(activity.usernameView);
            }

            Menu menu = activity.navigationView.getMenu();
            // The first item's group ID shows which menu is in place. Groups 1001 and 1002 rebuild
            // the main menu. Groups 1003 to 1005, when profile data exists, swap in a loading menu
            // and load the family for that profile. An empty menu or any other group is left as it
            // is.
            if (menu.size() != 0) {
                if (menu.getItem(0).getGroupId() == 1001 || menu.getItem(0).getGroupId() == 1002) {
                    menu.clear();
                    activity.buildMainMenu(menu);
                } else if (activity.profileData != null && (menu.getItem(0).getGroupId() == 1003 || menu.getItem(0).getGroupId() == 1004 || menu.getItem(0).getGroupId() == 1005)) {
                    menu.clear();
                    CTDrawerActivity.showLoadingMenu(menu);
                    activity.loadFamily(activity.profileData.ProfileID);
                }
            }
            // Cleared whether or not the user is logged in, so the whole refresh above runs at
            // most once per setting of the flag.
            activity.loadingFlag = false;
        }
        // Hides the keyboard of whatever view holds focus. With no focused view there is no window
        // token, and nothing is hidden.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set, and the translucent flag cleared, for
        // setStatusBarColor to take effect. From API 35 these calls are skipped.
        if (Build.VERSION.SDK_INT < 35) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.transparent));
        }
        View menuSwitcher = activity.menuSwitcher;
        // The tip needs the switcher visible, which happens only on the registered path of this or
        // an earlier refresh, and the activity not in family mode.
        if (menuSwitcher.getVisibility() == View.VISIBLE && !activity.familyMode) {
            TipBubbleManager.getInstance().showIntro(menuSwitcher, "drawer_ic_tree_intro","Click to explore your family tree", TipBubbleManager.Gravity.CENTER);
        }
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        // moves the drawer indicator to its closed state
        super.onDrawerClosed(drawerView);
        // Reverses the open-time change by setting the status bar back to colorPrimaryDark under
        // the same API check.
        if (Build.VERSION.SDK_INT < 35) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        }
    }
}
