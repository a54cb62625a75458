/*
 * When animate is set, schedules a ScaleOutRunnable on the button 700 ms later; when it is clear,
 * running this does nothing.
 */
package app.feed2;

import android.widget.ImageButton;

public final class DelayedButtonReveal implements Runnable {
    public final VideoFeedViewHolder holder;
    public final boolean animate;
    public final ImageButton button;

    public DelayedButtonReveal(VideoFeedViewHolder videoFeedViewHolder, boolean animate, ImageButton imageButton) {
        this.holder = videoFeedViewHolder;
        this.animate = animate;
        this.button = imageButton;
    }

    @Override
    public final void run() {
        if (this.animate) {
            // postDelayed queues the scale-out on the button's own message queue.
            this.button.postDelayed(new ScaleOutRunnable(this.holder, this.button), 700L);
        }
    }
}
