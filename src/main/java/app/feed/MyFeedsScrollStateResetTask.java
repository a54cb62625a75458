/*
 * Recomputes the visible playing position after enough scrolling, then clears scrollPending and
 * resets scrollDistance so the next 50-pixel count starts from zero.
 */
package app.feed;

public final class MyFeedsScrollStateResetTask implements Runnable {
    public final MyFeedsScrollListener listener;

    public MyFeedsScrollStateResetTask(MyFeedsScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.checkVisibilityAndSetPlayingPosition();
        listener.fragment.scrollPending = false;
        listener.fragment.scrollDistance = 0;
    }
}
