package app.transcode;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * An {@link Transcoder} that returns the given {@link Resource}.
 *
 * @param <Z> The type of resource to return.
 */
public final class IdentityTranscoder<Z> implements Transcoder<Z, Z> {
    /**
     * A single shared instance serves every type, because the transcoder keeps no state.
     */
    public static final IdentityTranscoder<?> INSTANCE = new IdentityTranscoder<>();

    @Override
    public final Resource<Z> transcode(Resource<Z> toTranscode, Options options) {
        // Returns the same resource object and ignores options.
        return toTranscode;
    }
}
