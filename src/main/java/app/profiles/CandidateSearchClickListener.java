/*
 * Click handler that moves the parent fragment's ViewPager to the age-wise search page; with no
 * parent fragment the click does nothing.
 */
package app.profiles;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.premium.AppSettings;
import com.miraren.ActivityLogger;

public final class CandidateSearchClickListener implements View.OnClickListener {
	public final ChatFragment fragment;

	public CandidateSearchClickListener(ChatFragment frag) {
		fragment = frag;
	}

	@Override
	public void onClick(View v) {
		Fragment parent = fragment.getParentFragment();
		if (parent != null) {
			try {
				// A parent that is not AppSettings throws ClassCastException here, which the outer
				// catch logs as an error report.
				AppSettings appSettings = (AppSettings) parent;
				try {
					ViewPager viewPager = appSettings.viewPager;
					// Failures while switching the page, such as a null viewPager, are only
					// printed, not reported.
					viewPager.setCurrentItem(AppSettings.ageWiseSearch);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Exception e) {
				ActivityLogger.logErrorReport("ChatFragment candidateSearchCardView click error :", e, true);
			}
		}
	}
}
