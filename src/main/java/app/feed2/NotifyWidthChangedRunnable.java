/*
 * Forwards the holder's time bar width, read when the runnable executes, together with finalI to
 * the player listener's onVolumeChanged.
 */
package app.feed2;

import app.play.ui.PlayerEventListener;

public final class NotifyWidthChangedRunnable implements Runnable {
    public final VideoFeedViewHolder owner;
    public final float finalI;

    public NotifyWidthChangedRunnable(VideoFeedViewHolder owner, float finalI) {
        this.owner = owner;
        this.finalI = finalI;
    }

    @Override
    public void run() {
        VideoFeedViewHolder outer = owner;
        PlayerEventListener listener = outer.playerListener;
        // The listener is read at run time and may be null; then nothing is sent.
        if (listener != null) {
            listener.onVolumeChanged(outer.timeBar.getWidth(), finalI);
        }
    }
}
