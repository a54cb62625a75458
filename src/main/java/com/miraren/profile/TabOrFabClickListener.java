/*
 * Click handler shared by two screens, with kind choosing the branch. Kind 0 expects a
 * ViewProfileActivity. When its first tab is selected and a FamilyFragment with a non-negative
 * lastPosition exists, it scrolls the feed so that position sits at the top, then posts a
 * FragmentCallbackRunnable with code 1. Any other kind expects a MessageFeedActivity, scrolls it
 * to the top and hides its scroll-to-top button.
 */
package com.miraren.profile;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.FragmentCallbackRunnable;
import com.miraren.inbox.MessageFeedActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class TabOrFabClickListener implements View.OnClickListener {

    /**
     * Must match target's class, since each branch casts target without checking.
     */
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity target;

    public TabOrFabClickListener(androidx.appcompat.app.AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        int kind = this.kind;
        androidx.appcompat.app.AppCompatActivity target = this.target;
        switch (kind) {
            case 0: {
                ViewProfileActivity activity = (ViewProfileActivity) target;
                try {
                    TabLayout tabLayout = activity.tabLayout;
                    if (tabLayout == null)
                        return;
                    int position = tabLayout.getSelectedTabPosition();
                    // A missing tab layout or any tab other than position 0 ends the click
                    // silently.
                    if (position != 0)
                        return;
                    FamilyFragment family = activity.findFamilyFragment();
                    if (family == null)
                        return;
                    // This inner catch covers the scroll and post steps, while the outer one
                    // covers the tab and fragment lookups; each logs its own message.
                    try {
                        FamilyFragment self = family;
                        if (self.lastPosition >= 0) {
                            RecyclerView view = self.getRecyclerView();
                            LinearLayoutManager layoutManager = null;
                            // Only a LinearLayoutManager takes the offset scroll. Another manager,
                            // or no recycler view, skips the scroll, though the post below can
                            // still run.
                            RecyclerView.LayoutManager manager = view != null ? view.getLayoutManager() : null;
                            if (manager instanceof LinearLayoutManager)
                                layoutManager = (LinearLayoutManager) manager;
                            if (layoutManager != null) {
                                int lastPosition = self.lastPosition;
                                int scrollDistance = 0;
                                // Offset 0 aligns the item's top with the list's top edge.
                                layoutManager.scrollToPositionWithOffset(lastPosition, scrollDistance);
                            }
                            View recyclerView = self.getRecyclerView();
                            if (recyclerView != null) {
                                // Posting queues the runnable on the main thread, so it runs later
                                // rather than inside this click.
                                FragmentCallbackRunnable runnable = new FragmentCallbackRunnable(self, 1);
                                recyclerView.post(runnable);
                            }
                        }
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("FamilyFragment scrollToFeedsSection error:", e, true);
                    }
                } catch (Exception error) {
                    ActivityLogger.logErrorReport("ViewProfileActivity onClickScrollToFeeds error:", error, true);
                }
                break;
            }
            default: {
                ((MessageFeedActivity) target).scrollToTop();
                // The scroll-to-top button may be null; fab.hide() runs only when it exists.
                FloatingActionButton fab = ((MessageFeedActivity) target).scrollTopButton;
                if (fab != null) {
                    fab.hide();
                }
                break;
            }
        }
    }
}
