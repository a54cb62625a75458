package app.feed2;

import android.view.View;

import com.google.android.exoplayer2.ui.PlayerControlView;

/**
 * Once a feed video's controller is shown, it hides again after three seconds.
 */
public final class PlayerVisibilityListener implements PlayerControlView.VisibilityListener {
    public final VideoFeedViewHolder holder;

    public PlayerVisibilityListener(VideoFeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onVisibilityChange(int visibility) {
        if (visibility == View.VISIBLE) {
            // The timeout is set again each time the controller becomes visible.
            holder.playerView.setControllerShowTimeoutMs(3000);
        }
    }
}
