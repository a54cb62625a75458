/*
 * Posts a "PayloadStopVideo" rebind for the row position fixed at construction, unlike the play
 * runnable, which reads playingPosition when run.
 */
package app.feed;

public final class StopVideoPayloadRunnable implements Runnable {
    public final int position;
    public final FeedDetailAdapter player;

    public StopVideoPayloadRunnable(FeedDetailAdapter player, int position) {
        this.player = player;
        this.position = position;
    }

    @Override
    public void run() {
        this.player.notifyItemChanged(this.position, "PayloadStopVideo");
    }
}
