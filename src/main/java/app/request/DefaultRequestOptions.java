/*
 * Glide request options with two ways to get an instance: a fresh one keyed by a signature, or one
 * shared default that skips the memory cache. Equality is limited to this options type.
 */
package app.request;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Request options with shared static factories.
 */
public final class DefaultRequestOptions
        extends BaseRequestOptions<DefaultRequestOptions> {
    public static DefaultRequestOptions withSignature(
            Key key) {
        return new DefaultRequestOptions().signature(key);
    }

    // Shared instance, created on first use.
    public static DefaultRequestOptions defaultInstance;

    public static DefaultRequestOptions getDefaultInstance() {
        // The shared default is built on the first call and reused after that.
        if (defaultInstance == null) {
            DefaultRequestOptions options = new DefaultRequestOptions().skipMemoryCache(true);
            // With autoClone set, later modifying calls act on a copy instead of changing the
            // shared default.
            options.autoClone();
            defaultInstance = options;
        }  // DefaultRequestOptions_getDefaultInstance
        return defaultInstance;
    }

    @Override
    public boolean equals(Object o) {
        // Base options with the same settings but of another subclass never compare equal to
        // these.
        return o instanceof DefaultRequestOptions && super.equals(o);
    }
}// class DefaultRequestOptions
