package app.feed2;

/**
 * Posted when a feed video has played to its end: shows the player's controls next to the replay
 * overlay, as the full-screen player does.
 */
public final class PlaybackEndedRunnable implements Runnable {
    public final VideoFeedViewHolder holder;

    public PlaybackEndedRunnable(VideoFeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.playerView.showController();
    }
}
