package com.miraren.profile;

import android.view.View;

import com.miraren.CTNavigation;

import app.permissions.PermissionHelper;

/**
 * listens for events on the business logo img view
 */
public final class LogoClickListener implements View.OnClickListener {
    //region Fields
    public final FullProfileAdapter owner;
    //endregion

    //region Construction
    public LogoClickListener(final FullProfileAdapter owner) {
        this.owner = owner;
    }
    //endregion

    @Override
    public void onClick(View v) {
        // Throws if profileId is null. Non-empty opens the logo in the image viewer. Empty
        // requests storage permission and hands over to PickerListener.
        if (owner.profileId.length() != 0) {
            CTNavigation.openViewImage(owner.fragment, owner.pId, "Business Logo", owner.profileId, "business_logo");
            return;
        }

        new PermissionHelper(owner.fragment, new PickerListener(owner)).requestStorage();
    }
}
