/*
 * Casts the stored target to an exoplayer2 audio type and passes it to Y on the invoke argument,
 * which is cast to a player type.
 */
package com.miraren.matrimony;

import com.google.android.material.navigation.NavigationBarView;

import events.EventListeners;

public final class AudioSinkConsumer implements NavigationBarView.b_2, EventListeners.ImageCallback {
    public final Object target;

    public AudioSinkConsumer(Object target) {
        this.target = target;
    }

    @Override
    public void invoke(Object audioListenerObj) {
        // target is cast on every call, not in the constructor, so a target of another type only
        // fails here, with ClassCastException.
        com.google.android.exoplayer2.audio.a_2 capturedFocusListener =
                (com.google.android.exoplayer2.audio.a_2) target;

        ((com.google.android.exoplayer2.u_2.c_2) audioListenerObj).Y(capturedFocusListener);
    }
}
