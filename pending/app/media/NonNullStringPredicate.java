package app.media;

import app.function.Condition;

/**
 * Holds for any non-null argument; a non-null value that is not a String throws
 * ClassCastException.
 */
public final class NonNullStringPredicate implements Condition {
    @Override
    public final boolean apply(Object obj) {
        if (((String) obj) != null) {
            return true;
        }
        return false;
    }
}
