/*
 * Click handler that acts only while the first tab is selected. It jumps the family fragment's
 * list to its first item. After 500 ms it posts DispatchRunnable mode 0, so the fragment rechecks
 * which row plays and zeroes its scroll distance. A missing tab layout counts as index -1 and does
 * nothing, as does a missing fragment.
 */
package com.miraren.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.google.android.material.tabs.TabLayout;

public final class ScrollToTopClickListener implements View.OnClickListener {

    public final ViewProfileActivity activity;

    public ScrollToTopClickListener(ViewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewProfileActivity self = activity;
        try {
            TabLayout tabs = self.tabLayout;
            int selectedIndex = (tabs != null) ? tabs.getSelectedTabPosition() : -1;
            if (selectedIndex != 0) {
                return;
            }
            FamilyFragment fragment = self.findFamilyFragment();
            if (fragment == null) {
                return;
            }

            // Inline scrollToTop
            try {
                // Scroll errors are caught here and logged under their own message, separate from
                // errors in finding the fragment.
                RecyclerView rv = fragment.getRecyclerView();
                if (rv != null) {
                    RecyclerView.LayoutManager lm = rv.getLayoutManager();
                    if (lm != null) {
                        lm.scrollToPosition(0);
                    }
                }
                if (fragment.getRecyclerView() != null) {
                    // The playing-row check runs 500 ms after the jump to position 0 is requested,
                    // not at once.
                    fragment.getRecyclerView().postDelayed(
                            new DispatchRunnable(fragment, 0), 500);
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("FamilyFragment scrollToTop error:", e, true);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ViewProfileActivity onClickScrollToTop error:", e, true);
        }
    }
}
