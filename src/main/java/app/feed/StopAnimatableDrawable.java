/*
 * Animation callback that calls stop on the drawable once its animation ends, if the drawable
 * implements Animatable; a null drawable throws NullPointerException.
 */
package app.feed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public final class StopAnimatableDrawable extends androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback {
    @Override
    public final void onAnimationEnd(Drawable drawable) {
        drawable.getClass();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
