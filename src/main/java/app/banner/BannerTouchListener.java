/*
 * Tracks whether a finger is on the banner list. When a gesture ends, it schedules one
 * BannerResetRunnable if the list has scrolled past its threshold. It returns false, so the view
 * still handles the touch itself.
 */
package app.banner;

import android.view.MotionEvent;
import android.view.View;

public final class BannerTouchListener implements View.OnTouchListener {
    public final BannerDetailsFragment fragment;

    public BannerTouchListener(BannerDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Any action other than down, up, move and cancel returns untouched.
        int action = event.getAction();
        BannerDetailsFragment fragment = this.fragment;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // A move, like a down, marks the list as being touched.
                    fragment.isLoadingMore = true;
                    return false;
                }
                if (action != MotionEvent.ACTION_CANCEL) {
                    return false;
                }
            }
            fragment.isLoadingMore = false;
            // scrollUpdatePending blocks duplicate posts until the posted runnable clears it.
            if (fragment.hasScrolledPastThreshold && !fragment.scrollUpdatePending) {
                fragment.scrollUpdatePending = true;
                View view = fragment.bannerList;
                if (view != null) {
                    view.post(new BannerResetRunnable(fragment, 0));
                }
            }
            return false;
        }
        fragment.isLoadingMore = true;
        return false;
    }
}
