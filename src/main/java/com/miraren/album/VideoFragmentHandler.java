package com.miraren.album;

import androidx.fragment.app.Fragment;

public final class VideoFragmentHandler implements kotlin.jvm.functions.Function1 {

    public final com.google.android.exoplayer2.video.VideoSize videoSize;

    public VideoFragmentHandler(com.google.android.exoplayer2.video.VideoSize videoSize) {
        this.videoSize = videoSize;
    }

    @Override
    public final Object invoke(Object o) {
        Fragment f = (Fragment) o;
        // Only StreamVideoFragment pages are handled. Any other fragment passes through with no
        // effect.
        if (f instanceof StreamVideoFragment) {
            videoSize.getClass();
        }
        return kotlin.Unit.INSTANCE;
    }
}
