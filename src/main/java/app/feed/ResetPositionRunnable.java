/*
 * Follow-up for the other-communities feed list: marks feeds read with NO_POSITION as the
 * position, checks wish statuses for the recycler view, then rechecks the playing position.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

public final class ResetPositionRunnable implements Runnable {

        public final OtherCommFeedsFragment target;

        public ResetPositionRunnable(OtherCommFeedsFragment target) {
            this.target = target;
        }

        @Override
        public void run() {
            OtherCommFeedsFragment current = target;

            current.markFeedsAsRead(RecyclerView.NO_POSITION);
            current.checkWishStatus(current.recyclerView);
            current.checkVisibilityAndSetPlayingPosition();
        }
    }
