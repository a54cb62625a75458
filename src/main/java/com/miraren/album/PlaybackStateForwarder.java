package com.miraren.album;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlaybackStateForwarder implements Function1<Object, Object> {
    public final int playbackState;

    public PlaybackStateForwarder(int playbackState) {
        this.playbackState = playbackState;
    }

    @Override
    public final Object invoke(Object value) {
        // value must be a Fragment; any fragment other than a StreamVideoFragment is left unchanged.
        Fragment it = (Fragment) value;
        if (it instanceof StreamVideoFragment) {
            ((StreamVideoFragment) it).onPlaybackStateChanged(playbackState);
        }
        return Unit.INSTANCE;
    }
}
