/*
 * Keeps MyFeedsFragment's touching flag true while a finger is down or moving, and false once it
 * lifts or the gesture is cancelled. On release, a pending reset is posted to the RecyclerView as
 * a TouchScrollResetTask.
 */
package app.feed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchScrollListener implements View.OnTouchListener {
    public final MyFeedsFragment owner;

    public TouchScrollListener(MyFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                owner.touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                owner.touching = false;
                if (owner.resetPending)
                    owner.recyclerView.post(new TouchScrollResetTask(owner));
                break;
        }
        // Returning false leaves the event unconsumed for the view.
        return false;
    }
}
