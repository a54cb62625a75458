package app.feed2;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener on the video layout. A long press triggers {@link LongPressRunnable};
 * releasing after a long press seeks back to the saved position, a short tap notifies the listener.
 */
public final class LongPressTouchListener implements View.OnTouchListener {

    public final VideoFeedViewHolder holder;
    public final Handler handler = new Handler();
    public final LongPressRunnable longPressRunnable;
    public boolean longPressed = false;

    public LongPressTouchListener(VideoFeedViewHolder holder) {
        this.holder = holder;
        this.longPressRunnable = new LongPressRunnable(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressRunnable);
                // After a long press, release seeks back to the saved position. A short tap calls
                // holder.getBindingAdapterPosition() and onPlayStarted. performClick runs in both cases.
                if (longPressed) {
                    if (holder.playerListener != null) {
                        holder.playerListener.onSeekPosition(holder.playbackPositionMs);
                        holder.playRequested = false;
                    }
                } else {
                    if (holder.playerListener != null) {
                        holder.getBindingAdapterPosition();
                        holder.playerListener.onPlayStarted();
                    }
                }
                v.performClick();
                longPressed = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the pending runnable without seeking or clicking.
                handler.removeCallbacks(longPressRunnable);
                longPressed = false;
                return true;
        }
        return true;
    }
}
