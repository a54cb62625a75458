/*
 * Moves the top padding of a horizontal scroll view along with the app bar's collapse, from zero
 * when the bar is expanded to the activity's top inset when it is fully collapsed.
 */
package app.banner;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.miraren.banner.BannerDetailsActivity;
import com.google.android.material.appbar.AppBarLayout;

public final class BannerScrollOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final HorizontalScrollView scrollView;
    public final BannerDetailsActivity activity;

    public BannerScrollOffsetListener(HorizontalScrollView scrollView, BannerDetailsActivity activity) {
        this.scrollView = scrollView;
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // A zero range would divide by zero, so nothing changes when the bar cannot scroll.
        if (totalScrollRange != 0) {
            // verticalOffset runs from 0 down to -totalScrollRange, so fraction equals
            // -offset/range: with range 200 and offset -50 it is 1 - 150/200 = 0.25, and a
            // topInset of 80 gives padding 20.
            float fraction = 1.0f - (float) (verticalOffset + totalScrollRange) / totalScrollRange;
            View view = scrollView;
            if (view != null) {
                view.setPadding(view.getPaddingLeft(), (int) (activity.topInset * fraction), view.getPaddingRight(), view.getPaddingBottom());
            }
        }
    }
}
