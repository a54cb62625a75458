package com.miraren;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class GifPlayOnceListener implements RequestListener<GifDrawable> {

    /**
     * Makes loaded GIF animations play only once.
     */

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        GifDrawable gifDrawable = (GifDrawable) resource;
        // The loaded resource is cast to GifDrawable, and any other type throws ClassCastException.
        // Both callbacks return false.
        gifDrawable.setLoopCount(1);
        gifDrawable.registerAnimationCallback(new AnimatedDrawableStopper());
        return false;
    }
}
