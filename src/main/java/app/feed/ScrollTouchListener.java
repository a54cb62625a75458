/*
 * Tracks whether a finger is on the feed list: down and move set the fragment's bannerShown, and
 * up or cancel clear it. Every event returns false, so the view still handles scrolling.
 */
package app.feed;

import android.view.MotionEvent;
import android.view.View;

import app.banner.BannerResetRunnable;

public final class ScrollTouchListener implements View.OnTouchListener {
    public final AllFeedsFragment fragment;

    public ScrollTouchListener(AllFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Touch ended: clear the flag and reset the banner if needed
                fragment.bannerShown = false;
                // On release the banner reset is posted to the list, but only once unread data has
                // loaded and the list exists.
                if (fragment.unreadLoaded && fragment.recyclerView != null) {
                    fragment.recyclerView.post(new BannerResetRunnable(fragment, 1));
                }
                return false;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                fragment.bannerShown = true;
                return false;
            }
        } else {
            fragment.bannerShown = true;
            return false;
        }
        return false;
    }
}
