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
        // MotionEvent actions: 0 down, 1 up, 2 move, 3 cancel. Any other action returns untouched.
        int action = event.getAction();
        BannerDetailsFragment fragment = this.fragment;
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    fragment.isLoadingMore = true;
                    return false;
                }
                if (action != 3) {
                    return false;
                }
            }
            fragment.isLoadingMore = false;
            // Only one reset is posted until BannerResetRunnable clears scrollUpdatePending.
            if (fragment.hasScrolledPastThreshold && !fragment.scrollUpdatePending) {
                fragment.scrollUpdatePending = true;
                View view = fragment.bannerList;
                if (view != null) {
                    view.post(new BannerResetRunnable(fragment, 0));
                }
            }
            // Always returns false, so the list still receives the touch and scrolls.
            return false;
        }
        fragment.isLoadingMore = true;
        return false;
    }
}
