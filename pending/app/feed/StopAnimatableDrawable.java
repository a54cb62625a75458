package app.feed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public final class StopAnimatableDrawable extends s2.c_2 {
    @Override
    public final void a(Drawable drawable) {
        // A null drawable throws here; drawables that are not Animatable are left untouched.
        drawable.getClass();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
