package com.miraren.album;

import androidx.fragment.app.Fragment;

public final class VideoStopAction implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object o) {
        Fragment f = (Fragment) o;
        // Only MediaVideoFragment pages are stopped. Other fragments are left untouched.
        if (f instanceof MediaVideoFragment) {
            ((MediaVideoFragment) f).stopPlayback();
        }
        return kotlin.Unit.INSTANCE;
    }
}
