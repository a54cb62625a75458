package com.miraren.album;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.y_2;

import com.miraren.VVPollApp;

public final class AlbumViewModel extends ViewModel {

    /**
     * controlsVisible, playing and muted are constructed with true. loading is constructed without
     * a value.
     */
    public final y_2<Boolean> controlsVisible = new y_2<>(true);
    public final y_2<Boolean> playing = new y_2<>(true);
    public final y_2<Boolean> loading = new y_2<>();
    public final y_2<Boolean> muted = new y_2<>(true);
    public com.google.android.exoplayer2.a0_2 player;

    public final void initPlayer(ViewAlbumActivityV1 activity) {
        // The player is built only once. Later calls reuse it, so this setup applies only to the
        // first activity that calls initPlayer.
        if (player == null) {
            n6.e_2 factory = new n6.e_2(VVPollApp.instance.getApplicationContext());
            factory.c = true;
            n6.o_2 renderers = new n6.o_2(activity, new n6.i_2(factory), new n6.j_2(activity));
            i8.a_2.d(!renderers.t);
            renderers.t = true;
            com.google.android.exoplayer2.a0_2 created = new com.google.android.exoplayer2.a0_2(renderers);
            created.c0(new com.google.android.exoplayer2.audio.a_2(3, 0, 1, 1, 0));
            // Playback starts muted.
            created.d0(0.0f);
            player = created;
        }
    }
}
