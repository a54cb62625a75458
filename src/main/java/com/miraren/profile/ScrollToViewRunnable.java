/*
 * Scrolls EditProfileActivity's scroll view so the given view's top sits just below the toolbar.
 */
package com.miraren.profile;

import android.view.View;

public final class ScrollToViewRunnable implements Runnable {
    public final EditProfileActivity activity;
    public final View view;

    public ScrollToViewRunnable(EditProfileActivity editProfileActivity, View view) {
        this.activity = editProfileActivity;
        this.view = view;
    }

    @Override
    public final void run() {
        EditProfileActivity editProfileActivity = this.activity;
        // A view top of 900 px with a 56 px toolbar scrolls to y 844; getTop is measured from the
        // view's direct parent.
        editProfileActivity.scrollView.scrollTo(0, this.view.getTop() - editProfileActivity.toolbar.getHeight());
    }
}
