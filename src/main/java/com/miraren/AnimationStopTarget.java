package com.miraren;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public final class AnimationStopTarget extends s2.c_2 {
    @Override
    public void a(Drawable drawable) {
        // Only Animatable drawables are stopped. Any other drawable is ignored.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
