/*
 * Holds the album viewer's state as observable flags that outlive configuration changes, plus one
 * ExoPlayer shared by the video pages. The playing, controlsVisible, muted and networkConnected
 * flags start true. loading and photoMode start with no value until something sets them.
 */
package com.miraren.album;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.miraren.VVPollApp;

public final class AlbumViewModel extends ViewModel {

    public final MutableLiveData<Boolean> controlsVisible = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> playing = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> muted = new MutableLiveData<>(true);
    // Set by the activity on connectivity changes and by the page listener (photo or video page).
    public final MutableLiveData<Boolean> networkConnected = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> photoMode = new MutableLiveData<>();
    public com.google.android.exoplayer2.ExoPlayer player;

    public final void initPlayer(ViewAlbumActivityV1 activity) {
        // The player is created only when none exists, so repeated calls reuse the same player
        // across pages.
        if (player == null) {
            com.google.android.exoplayer2.DefaultRenderersFactory factory = new com.google.android.exoplayer2.DefaultRenderersFactory(VVPollApp.instance.getApplicationContext());
            // Decoder fallback lets playback try another decoder if the first one fails to
            // initialize.
            factory.setEnableDecoderFallback(true);
            com.google.android.exoplayer2.ExoPlayer.Builder renderers = new com.google.android.exoplayer2.ExoPlayer.Builder(activity, factory);
            com.google.android.exoplayer2.ExoPlayer created = renderers.build();
            // The false second argument means the player does not handle audio focus itself.
            created.setAudioAttributes(new com.google.android.exoplayer2.audio.AudioAttributes.Builder().setContentType(com.google.android.exoplayer2.C.AUDIO_CONTENT_TYPE_MOVIE).setFlags(0).setUsage(com.google.android.exoplayer2.C.USAGE_MEDIA).setAllowedCapturePolicy(com.google.android.exoplayer2.C.ALLOW_CAPTURE_BY_ALL).setSpatializationBehavior(com.google.android.exoplayer2.C.SPATIALIZATION_BEHAVIOR_AUTO).build(), false);
            // Playback starts muted.
            created.setVolume(0.0f);
            player = created;
        }
    }
}
