/*
 * Throws an IllegalStateException whose message is built from a prefix and three values.
 */
package ui.diff;

public final class StateGuard {

    /**
     * Always throws, and the values are appended with no separators, so fail("bad ", 5, 3, 1)
     * gives the message "bad 531"; a null value appears as "null".
     */
    public static void fail(String prefix, Object pos, Object itemCount, Object step) {
        throw new IllegalStateException(
                new StringBuilder(prefix)
                        .append(pos)
                        .append(itemCount)
                        .append(step)
                        .toString());
    }
}
