/*
 * Calls stop() on a drawable when its animation ends. Drawables that do not implement Animatable
 * are left alone.
 */
package com.miraren;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public final class AnimatedDrawableStopper extends androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback {
    @Override
    public void onAnimationEnd(Drawable drawable) {
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
