/*
 * When an animated drawable finishes, stops it if it implements Animatable. Any other drawable is
 * left alone.
 */
package com.miraren;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

public final class AnimationStopTarget extends Animatable2Compat.AnimationCallback {
    @Override
    public void onAnimationEnd(Drawable drawable) {
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
