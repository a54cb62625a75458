package app.imaging;

import android.content.Context;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * Transformation that leaves the resource unchanged.
 */
public final class IdentityTransformation<T> implements Transformation<T> {

    /**
     * One shared raw-typed instance is enough because the class holds no state.
     */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation<>();

    /**
     * Adds nothing to the digest.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest mDigest) {
        // intentional no-op
    }

    /**
     * Pass-through. Always returns the incoming resource without
     * touching it.
     */
    @Override
	public final Resource<T> transform(
		Context context, Resource<T> toTransform, int outWidth, int outHeight
	) {
        // Width and height are ignored, and the caller gets back the same object it passed in.
        return toTransform;
    }
}
