package com.miraren.sync;

import android.view.View;

/**
 * OnClickListener that triggers back-press via the activity's onBackPressedDispatcher.
 *
 */
public final class BackPressClickListener implements View.OnClickListener {

	public final InlineUserActionActivity activity;

	/**
	 * @param context the host InlineUserActionActivity
	 */
	public BackPressClickListener(InlineUserActionActivity context) {
		this.activity = context;
	}

	/**
	 * Dispatches the activity's back-press handler.
	 *
	 * @param sender tapped back button
	 */
	@Override
	public void onClick(View sender) {
		// Going through the dispatcher runs any registered OnBackPressedCallback before the
		// default back behaviour.
		activity.getOnBackPressedDispatcher().onBackPressed();
	}
}
