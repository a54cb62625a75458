package app.feed;

public final class ScrollStateResetTask2 implements Runnable {
    public final MyFeedsScrollListener listener;

    public ScrollStateResetTask2(MyFeedsScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.checkVisibilityAndSetPlayingPosition();
        // Clears the pending flag and the distance after the visibility check, so the next scroll
        // counts from zero.
        listener.fragment.scrollPending = false;
        listener.fragment.scrollDistance = 0;
    }
}
