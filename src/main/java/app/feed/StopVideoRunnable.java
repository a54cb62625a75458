/*
 * Asks the feed detail adapter to rebind the item at the stored index with the PayloadStopVideo
 * payload. It runs whenever the runnable is executed.
 */
package app.feed;

public final class StopVideoRunnable implements Runnable {
    public final FeedDetailAdapter target;
    public final int index;

    public StopVideoRunnable(FeedDetailAdapter eventCallback, int i) {
        target = eventCallback;
        index = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        int i = index;
        final FeedDetailAdapter feedDetailAdapter = target;
        feedDetailAdapter.notifyItemChanged(i, "PayloadStopVideo");
    }
}
