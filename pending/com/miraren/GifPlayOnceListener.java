package com.miraren;

import com.bumptech.glide.load.engine.GlideException;

public final class GifPlayOnceListener implements t3.g_2<o3.c_2> {

    /**
     * Makes loaded GIF animations play only once.
     */

    @Override
    public boolean g(GlideException e, u3.j_2 target) {
        return false;
    }

    @Override
    public boolean c(Object resource, Object model, u3.j_2 target, b3.a_2 dataSource) {
        o3.c_2 gifDrawable = (o3.c_2) resource;
        // The loaded resource is cast to o3.c_2, and any other type throws ClassCastException.
        // Both callbacks return false.
        gifDrawable.c(1);
        gifDrawable.b(new AnimatedDrawableStopper());
        return false;
    }
}
