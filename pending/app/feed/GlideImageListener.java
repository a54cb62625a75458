package app.feed;

import com.bumptech.glide.load.engine.GlideException;

public final class GlideImageListener implements t3.g_2<o3.c_2> {
    @Override
    public final boolean c(Object obj, Object model, u3.j_2 target, b3.a_2 dataSource) {
        o3.c_2 gifDrawable = (o3.c_2) obj;
        gifDrawable.c(2);
        // The StopAnimatableDrawable callback stops the drawable if it is Animatable.
        gifDrawable.b(new StopAnimatableDrawable());
        return false;
    }

    @Override
    public final boolean g(GlideException glideException, u3.j_2 target) {
        // On failure only the target is null-checked.
        target.getClass();
        return false;
    }
}
