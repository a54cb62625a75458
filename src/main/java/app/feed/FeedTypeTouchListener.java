/*
 * Tracks whether a finger is on the feed-type fragment's list. Down and move set hasPendingLoad;
 * up and cancel clear it and, if a refresh was waiting, post a reload runnable to the list view.
 * Every event returns false, so the view still handles the touch itself.
 */
package app.feed;

import android.view.MotionEvent;
import android.view.View;

public final class FeedTypeTouchListener implements View.OnTouchListener {
    public final FeedTypeFragment owner;

    public FeedTypeTouchListener(FeedTypeFragment feedTypeFragment) {
        this.owner = feedTypeFragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        FeedTypeFragment fragment = this.owner;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                fragment.hasPendingLoad = true;
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                fragment.hasPendingLoad = false;
                if (fragment.hasPendingRefresh) {
                    View view = fragment.recyclerView;
                    if (view != null) {
                        // Posting queues the reload on the view's message queue, so it runs after
                        // the current touch handling finishes.
                        view.post(new ReloadRunnable(fragment));
                    }
                }
                return false;
            }
        }
        return false;
    }
}
