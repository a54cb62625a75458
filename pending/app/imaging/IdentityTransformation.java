package app.imaging;

import android.content.Context;

import app.image.core.k_2;

import d3.w_2;

import java.security.MessageDigest;

/**
 * Transformation that leaves the resource unchanged.
 */
public final class IdentityTransformation<T> implements k_2<T> {

    /**
     * One shared raw-typed instance is enough because the class holds no state.
     */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation<>();

    /**
     * Adds nothing to the digest.
     */
    @Override
    public final void a(MessageDigest mDigest) {
        // intentional no-op
    }

    /**
     * Pass-through. Always returns the incoming resource without
     * touching it.
     */
    @Override
	public final w_2<T> b(
		Context context, w_2<T> toTransform, int outWidth, int outHeight
	) {
        // Width and height are ignored, and the caller gets back the same object it passed in.
        return toTransform;
    }
}
