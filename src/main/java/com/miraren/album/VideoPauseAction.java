package com.miraren.album;

import androidx.fragment.app.Fragment;

public final class VideoPauseAction implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object o) {
        Fragment f = (Fragment) o;
        // Only StreamVideoFragment pages are paused. Other fragments are left untouched.
        if (f instanceof StreamVideoFragment) {
            ((StreamVideoFragment) f).pauseVideo();
        }
        return kotlin.Unit.INSTANCE;
    }
}
