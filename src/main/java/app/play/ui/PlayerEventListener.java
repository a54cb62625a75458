/*
 * Callback contract that a player component uses to report state, play/pause, repeat, volume, seek
 * and progress changes. It also signals when a stream, media source or PlayerView is ready, and
 * when playback starts or ends.
 */
package app.play.ui;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Callbacks for player events.
 */
public interface PlayerEventListener {

    public  void onPlaybackState(int state);
    public  void onIsPlaying(boolean playing);
    public void onRepeatChanged(int mode);
    public void onMuteChanged(boolean muted);
    public void onVolumeChanged(int streamType, float currentVolume);
    public void onSeekPosition(long positionMs);
    public void onProgressUpdate(int playbackState, long positionMs);

    public void onStreamReady(String streamUrl, boolean autoplay, boolean repeat,
                              String shareLink, float aspectRatio, String poster);

    public void onMediaSourceReady(com.google.android.exoplayer2.source.BaseMediaSource mediaSource, PlayerView playerView, long defaultPositionMs);
    public void onPlayerAttached(PlayerView playerView);

    void onPlayStarted();

    void onPlaybackEnded();


}
