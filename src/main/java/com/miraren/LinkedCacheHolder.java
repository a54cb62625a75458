/*
 * Holds one process-wide, insertion-ordered raw LinkedHashMap in a static field.
 */
package com.miraren;

import java.util.LinkedHashMap;

public final class LinkedCacheHolder {
    public static final LinkedHashMap cache = new LinkedHashMap<>();
}
