package app.feed;

import android.view.MotionEvent;
import android.view.View;

public final class FeedDetailTouchListener implements View.OnTouchListener {
    public final FeedDetailViewFragment fragment;

    public FeedDetailTouchListener(FeedDetailViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // DOWN and MOVE mark a gesture in progress; UP and CANCEL clear the flag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.isWishRequested = true;
                break;
            case MotionEvent.ACTION_MOVE:
                fragment.isWishRequested = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fragment.isWishRequested = false;
                if (fragment.isFeedLoaded) {
                    // Posted rather than run inline, so the reset happens after this touch event
                    // is handled.
                    fragment.mediaList.post(new ResetFragmentFlagTask(fragment));
                }
                break;
        }
        // Returns false so the view still receives the touch.
        return false;
    }
}
