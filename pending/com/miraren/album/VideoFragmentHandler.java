package com.miraren.album;

import androidx.fragment.app.Fragment;

public final class VideoFragmentHandler implements ac.l_2 {

    public final j8.w_2 helper;

    public VideoFragmentHandler(j8.w_2 helper) {
        this.helper = helper;
    }

    @Override
    public final Object invoke(Object o) {
        Fragment f = (Fragment) o;
        // Only AgeWiseResultAdapter pages are handled. Any other fragment passes through with no
        // effect.
        if (f instanceof AgeWiseResultAdapter) {
            helper.getClass();
        }
        return nb.y_2.a;
    }
}
