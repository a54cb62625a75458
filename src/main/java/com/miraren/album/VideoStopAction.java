package com.miraren.album;

import androidx.fragment.app.Fragment;

public final class VideoStopAction implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object o) {
        Fragment f = (Fragment) o;
        // Only StreamVideoFragment pages are stopped. Other fragments are left untouched.
        if (f instanceof StreamVideoFragment) {
            ((StreamVideoFragment) f).pauseVideo();
        }
        return kotlin.Unit.INSTANCE;
    }
}
