/*
 * Guava predicate that is true for any non-null String; a non-String argument throws
 * ClassCastException.
 */
package app.media;

import com.google.common.base.Predicate;

public final class NonNullStringPredicate implements Predicate {
    @Override
    public final boolean apply(Object obj) {
        if (((String) obj) != null) {
            return true;
        }
        return false;
    }
}
