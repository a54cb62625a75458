package com.miraren;

import java.util.concurrent.ConcurrentHashMap;

import com.miraren.preference.NativeAdInfo;

public final class PreferenceRegistry {

    /**
     * Shared process-wide. ConcurrentHashMap rejects null keys and values.
     */
    public static final ConcurrentHashMap<Integer, NativeAdInfo> preferenceMap =
            new ConcurrentHashMap<>();

}
