/*
 * Runs the fragment's m0 and only then sets its feedPositionToReset back to 0.
 */
package app.feed;

public final class FeedResetTask implements Runnable {

    public final MyFeedsFragment fragment;

    public FeedResetTask(MyFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.m0();
        fragment.feedPositionToReset = 0;
    }
}
