package com.miraren.inbox.model;

import android.content.ContentResolver;

import androidx.annotation.NonNull;

/**
 * Provides access to Android ContentResolver.
 */
public interface ContentResolverProvider {

    /**
     * Returns the ContentResolver instance.
     *
     * @return ContentResolver for querying/updating system content providers
     */
    @NonNull
    ContentResolver getContentResolver();
}
