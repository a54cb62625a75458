package com.miraren.album;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FragmentIndexSetter implements Function1<Object, Object> {
    public final int index;

    public FragmentIndexSetter(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object value) {
        // value must be a Fragment; any fragment other than a StreamVideoFragment is left unchanged.
        Fragment it = (Fragment) value;
        if (it instanceof StreamVideoFragment) {
            ((StreamVideoFragment) it).onPlaybackStateChanged(index);
        }
        return Unit.INSTANCE;
    }
}
