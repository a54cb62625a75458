package app.transcode;

import android.content.res.Resources;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.load.engine.Resource;

/**
 * An {@link Transcoder} that wraps a {@link Resource} into a
 * {@link LazyBitmapDrawableResource} using the given {@link Resources}.
 */
public final class ResourceTranscoder implements Transcoder {

    public final Object resources;

    public ResourceTranscoder(Object resources) {
        this.resources = resources;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        // The cast runs before the null check, so a non-Resources value throws ClassCastException
        // even for null input.
        Resources resources = (Resources) this.resources;
        // Null input gives null output.
        if (toTranscode == null) {
            return null;
        }
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
