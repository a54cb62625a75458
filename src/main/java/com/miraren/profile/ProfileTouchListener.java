/*
 * Touch listener that tracks whether a scroll gesture is in progress for FamilyFragment. It sets
 * scrollPending while a finger is down or moving and clears it on release. It never consumes the
 * event, so the view still handles it.
 */
package com.miraren.profile;

import android.view.MotionEvent;
import android.view.View;

public final class ProfileTouchListener implements View.OnTouchListener {

    public final FamilyFragment owner;

    public ProfileTouchListener(FamilyFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction keeps pointer index bits, so secondary-pointer events fall to default and
        // leave scrollPending unchanged.
        int action = event.getAction();
        FamilyFragment self = owner;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Down breaks out of the switch to the shared tail that sets scrollPending.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel end the gesture. ClearRefreshRunnable is posted only when
                // scrollPastThreshold is set and the recycler view exists.
                self.scrollPending = false;
                if (!self.scrollPastThreshold)
                    return false;
                View target = self.feedRecyclerView;
                if (target == null)
                    return false;
                target.post(new ClearRefreshRunnable(self));
                return false;
            case MotionEvent.ACTION_MOVE:
                self.scrollPending = true;
                return false;
            default:
                return false;
        }
        self.scrollPending = true;
        return false;
    }
}
