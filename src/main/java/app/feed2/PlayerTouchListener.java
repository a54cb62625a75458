/*
 * Detects long presses on the player view with a delayed runnable. Press-down schedules
 * PlayerLongPressRunnable after the platform long-press timeout, and release or cancel removes it.
 * The runnable sets longPressed, so a release after the timeout seeks back to playbackPositionMs.
 */
package app.feed2;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener for detecting long press on the Player View.
 * Releasing after a long press seeks back to the saved position; every release performs a click.
 */
public final class PlayerTouchListener implements View.OnTouchListener {

    public final VideoFeedViewHolder holder;
    public final Handler handler = new Handler();
    public final PlayerLongPressRunnable longPressRunnable;
    public boolean longPressed = false;

    public PlayerTouchListener(VideoFeedViewHolder holder) {
        this.holder = holder;
        this.longPressRunnable = new PlayerLongPressRunnable(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                // Returning true on press-down keeps the following up and cancel events coming to
                // this listener.
                handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
                // Removing first keeps a still-pending runnable from firing after release and
                // marking a short tap as long.
                handler.removeCallbacks(longPressRunnable);
                if (longPressed) {
                    if (holder.playerListener != null) {
                        holder.playerListener.onSeekPosition(holder.playbackPositionMs);
                        holder.playRequested = false;
                    }
                }
                v.performClick();
                // Reset so no stale flag carries into the next gesture.
                longPressed = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                longPressed = false;
                return true;
        }
        return true;
    }
}
