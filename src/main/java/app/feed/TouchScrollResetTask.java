/*
 * Rechecks which item is visible and should play, then clears resetPending so the next touch
 * release does not post another reset.
 */
package app.feed;

public final class TouchScrollResetTask implements Runnable {
    public final MyFeedsFragment owner;

    public TouchScrollResetTask(MyFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.checkVisibilityAndSetPlayingPosition();
        owner.resetPending = false;
    }
}
