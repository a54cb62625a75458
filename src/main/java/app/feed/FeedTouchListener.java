package app.feed;

import android.view.MotionEvent;
import android.view.View;

public final class FeedTouchListener implements View.OnTouchListener {
    public final OtherCommFeedsFragment fragment;

    public FeedTouchListener(OtherCommFeedsFragment otherCommFeedsFragment) {
        this.fragment = otherCommFeedsFragment;
    }

    /**
     * Always returns false, so the touch is never consumed and still reaches the view.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        OtherCommFeedsFragment otherCommFeedsFragment = this.fragment;
        // Any action other than down, up, move and cancel leaves the flags alone.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    otherCommFeedsFragment.pendingLoad = true;
                    return false;
                }
                if (action != MotionEvent.ACTION_CANCEL) {
                    return false;
                }
            }
            // Touch released or cancelled: run a deferred visibility check
            otherCommFeedsFragment.pendingLoad = false;
            // The check is posted only if pendingScroll is set; OtherCommFeedsRefreshRunnable clears it
            // after running.
            if (otherCommFeedsFragment.pendingRefresh) {
                View recyclerView = otherCommFeedsFragment.recyclerView;
                if (recyclerView != null) {
                    recyclerView.post(new OtherCommFeedsRefreshRunnable(otherCommFeedsFragment));
                }
            }
            return false;
        }
        otherCommFeedsFragment.pendingLoad = true;
        return false;
    }
}
