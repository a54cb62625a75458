package player;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.VideoPlayerBindingBase;
import com.miraren.FeedActionListener;

/**
 * A list row with an embedded YouTube player. The player follows the owner's lifecycle (paused
 * and released with it); the bound video is cued, not played, and a tap on the overlay goes to
 * the listener with the row position.
 */
public final class YouTubePlayerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final LifecycleOwner lifecycleOwner;
    public final VideoPlayerBindingBase binding;
    public final FeedActionListener listener;
    public String videoId = "";

    public YouTubePlayerViewHolder(LifecycleOwner lifecycleOwner, VideoPlayerBindingBase binding, FeedActionListener listener) {
        super(binding.getRoot());
        this.lifecycleOwner = lifecycleOwner;
        this.binding = binding;
        this.listener = listener;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(binding.youtubePlayerView);
        }
        binding.overlayView.setOnClickListener(this);
    }

    /**
     * An empty id leaves the player without a video.
     */
    public void bindVideo(String videoId) {
        this.videoId = videoId;
        if (videoId.isEmpty()) {
            return;
        }
        binding.youtubePlayerView.getYouTubePlayerWhenReady(player -> player.cueVideo(videoId, 0f));
    }

    @Override
    public void onClick(View v) {
        int position = getBindingAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onViewLongClick(v, position);
        }
    }
}
