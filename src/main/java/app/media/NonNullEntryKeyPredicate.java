/*
 * Guava predicate that accepts a Map.Entry only when its key is non-null; a null or non-entry
 * argument throws.
 */
package app.media;

import com.google.common.base.Predicate;

import java.util.Map;

public final class NonNullEntryKeyPredicate implements Predicate {
    @Override
    public final boolean apply(Object obj) {
        if (((Map.Entry) obj).getKey() != null) {
            return true;
        }
        return false;
    }
}
