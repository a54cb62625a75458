package com.miraren;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public final class UsernameClickListener implements View.OnClickListener {

	public final CTDrawerActivity activity;

	public UsernameClickListener(CTDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// close drawer in case it is open
		// The drawer is closed only when a start-side view is open, but the profile opens either
		// way.
		if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
			activity.drawerLayout.closeDrawers();
		}
		activity.openUserProfile("ViewProfileActivity");
	}

}
