package com.miraren.album;

import androidx.fragment.app.Fragment;

public final class VideoPauseAction implements ac.l_2 {
    @Override
    public final Object invoke(Object o) {
        Fragment f = (Fragment) o;
        // Only AgeWiseResultAdapter pages are paused. Other fragments are left untouched.
        if (f instanceof AgeWiseResultAdapter) {
            ((AgeWiseResultAdapter) f).pausePlayback();
        }
        return nb.y_2.a;
    }
}
