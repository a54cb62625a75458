/*
 * Glide listener for GIF loads. It sets each loaded GIF to loop twice and registers
 * StopAnimatableDrawable so the GIF is stopped when its animation ends. Both methods return false,
 * so Glide still carries out its default handling of the result or the failure.
 */
package app.feed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class GlideImageListener implements RequestListener<GifDrawable> {
    @Override
    public final boolean onResourceReady(GifDrawable obj, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        GifDrawable gifDrawable = (GifDrawable) obj;
        gifDrawable.setLoopCount(2);
        gifDrawable.registerAnimationCallback(new StopAnimatableDrawable());
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        // Throws NullPointerException if target is null.
        target.getClass();
        return false;
    }
}
