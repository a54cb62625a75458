/*
 * Posts a "PayloadPlayVideo" rebind for the adapter's playingPosition, which is read when the
 * runnable runs rather than when it is built.
 */
package app.feed;

public final class PlayVideoPayloadRunnable implements Runnable {
    public final FeedDetailAdapter player;

    public PlayVideoPayloadRunnable(FeedDetailAdapter player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.notifyItemChanged(player.playingPosition, "PayloadPlayVideo");
    }
}
