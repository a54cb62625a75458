package com.miraren.album;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * Video page of the album pager (type 410 items). The page shows the video of its "video_url"
 * argument in the album's shared player (AlbumViewModel.player): the play overlay button starts
 * it, the activity's player callbacks pause, stop and reset it, and the buffering state shows a
 * spinner.
 */
public final class MediaVideoFragment extends Fragment {

    /** The page's views, as the album helpers reach them (binding.playerLayout.videoPlayer). */
    public static final class Binding {
        public final PlayerLayout playerLayout;

        Binding(PlayerLayout playerLayout) {
            this.playerLayout = playerLayout;
        }
    }

    public static final class PlayerLayout {
        public final StyledPlayerView videoPlayer;

        PlayerLayout(StyledPlayerView videoPlayer) {
            this.videoPlayer = videoPlayer;
        }
    }

    public Binding binding;
    public View playOverlay;
    public ImageButton playButton;
    public ProgressBar bufferingView;
    public String videoUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoUrl = getArguments() != null ? getArguments().getString("video_url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        StyledPlayerView videoPlayer = new StyledPlayerView(requireContext());
        videoPlayer.setUseController(false);
        root.addView(videoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        playButton = new ImageButton(requireContext());
        playButton.setContentDescription("Play");
        playButton.setOnClickListener(v -> startPlayback());
        updatePlayButton(playButton, false);
        root.addView(playButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playOverlay = playButton;

        bufferingView = new ProgressBar(requireContext());
        bufferingView.setVisibility(View.GONE);
        root.addView(bufferingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        binding = new Binding(new PlayerLayout(videoPlayer));
        return root;
    }

    public ExoPlayer player() {
        return new ViewModelProvider(requireActivity()).get(AlbumViewModel.class).player;
    }

    /** Puts this page's video in the shared player and plays it. */
    public void startPlayback() {
        ExoPlayer player = player();
        if (player == null || videoUrl == null || binding == null) {
            return;
        }
        binding.playerLayout.videoPlayer.setPlayer(player);
        MediaItem current = player.getCurrentMediaItem();
        if (current == null || current.localConfiguration == null
                || !Uri.parse(videoUrl).equals(current.localConfiguration.uri)) {
            player.setMediaItem(MediaItem.fromUri(videoUrl));
            player.prepare();
        }
        player.play();
        if (playOverlay != null) {
            playOverlay.setVisibility(View.INVISIBLE);
        }
    }

    public void pausePlayback() {
        ExoPlayer player = player();
        if (player != null) {
            player.pause();
        }
        if (playButton != null) {
            updatePlayButton(playButton, false);
        }
    }

    public void stopPlayback() {
        ExoPlayer player = player();
        if (player != null) {
            player.stop();
        }
        if (playOverlay != null) {
            playOverlay.setVisibility(View.VISIBLE);
        }
    }

    /** Back to the first frame with the play button shown, as a page that was never played. */
    public void resetState() {
        pausePlayback();
        ExoPlayer player = player();
        if (player != null) {
            player.seekTo(0);
        }
        if (playOverlay != null) {
            playOverlay.setVisibility(View.VISIBLE);
        }
    }

    /** The button shows pause while playing and play otherwise. */
    public void updatePlayButton(ImageButton button, boolean playing) {
        button.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        button.setContentDescription(playing ? "Pause" : "Play");
    }

    /** Takes the player's playback state: the spinner shows while buffering. */
    public void setCurrentIndex(int playbackState) {
        if (bufferingView != null) {
            bufferingView.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
        }
    }
}
