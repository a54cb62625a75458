package com.miraren;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public final class ViewProfileClickListener2 implements View.OnClickListener {

	public final CTDrawerActivity activity;

	public ViewProfileClickListener2(CTDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		CTDrawerActivity activity = this.activity;
		// close drawer in case it is open
		final View drawerView = activity.drawerLayout.f(GravityCompat.START);
		// The drawer is closed only when a start-side view is found, but the profile opens either
		// way.
		if (drawerView != null ? DrawerLayout.m(drawerView) : false) {
			activity.drawerLayout.d();
		}
		activity.openUserProfile("ViewProfileActivity");
	}

}
