/*
 * Builds a read-only copy of entries on the first snapshot call and returns that same copy
 * afterward, even if entries changes later.
 */
package app.media;

import java.util.Collections;

import java.util.HashMap;
import java.util.Map;

public final class LazyStringMap {
    public Map<String, String> frozenMap;

    public final HashMap entries = new HashMap<>();

    public final synchronized Map<String, String> snapshot() {
        if (frozenMap == null) {
            frozenMap = Collections.unmodifiableMap(new HashMap<>(entries));
        }
        return frozenMap;
    }
}
