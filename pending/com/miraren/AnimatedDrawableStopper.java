package com.miraren;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Stops the drawable only if it is Animatable; other drawables are left unchanged.
 */
public final class AnimatedDrawableStopper extends s2.c_2 {
    @Override
    public void a(Drawable drawable) {
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
