package com.miraren.inbox.model;

import android.content.ContentResolver;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Default implementation using Android Context.
 */
public final class DefaultContentResolverProvider implements ContentResolverProvider {

    /**
     * The context is held for as long as this provider lives.
     */
    private final Context context;

    /**
     * Creates provider with Context.
     *
     * @param context context for accessing ContentResolver
     */
    public DefaultContentResolverProvider(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ContentResolver getContentResolver() {
        // The resolver is fetched from the context on every call.
        return context.getContentResolver();
    }
}
