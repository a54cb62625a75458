/*
 * Posted by the scroll listener once scrolled distance passes its threshold. It rechecks
 * visibility and playing position, then clears pendingRefresh and the accumulated distance.
 */
package app.feed;

public final class ScrollResetTask implements Runnable {
    public final OtherCommFeedsFragment owner;

    public ScrollResetTask(OtherCommFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.checkVisibilityAndSetPlayingPosition();
        owner.pendingRefresh = false;
        owner.pendingPosition = 0;
    }
}
