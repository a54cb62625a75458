package app.media;

import j$.util.DesugarCollections;

import java.util.HashMap;
import java.util.Map;

public final class LazyStringMap {
    public Map<String, String> frozenMap;

    public final HashMap entries = new HashMap<>();

    /**
     * Copies entries once, on the first call. Later changes to entries never reach the returned
     * map.
     */
    public final synchronized Map<String, String> snapshot() {
        if (frozenMap == null) {
            frozenMap = DesugarCollections.unmodifiableMap(new HashMap<>(entries));
        }
        return frozenMap;
    }
}
