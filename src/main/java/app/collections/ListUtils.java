/*
 * Static helpers that read a list element counted back from its end, and throw an
 * IllegalArgumentException whose message joins the arguments.
 */
package app.collections;

import java.util.ArrayList;

public final class ListUtils {
    public static Object getFromEnd(int offsetFromEnd, ArrayList<?> list) {
        return list.get(list.size() - offsetFromEnd);
    }

    public static void failWith(Object obj, Object obj2, int i, Object obj3, int i2) {
        String message = "" + obj + obj2 + i + obj3 + i2;
        throw new IllegalArgumentException(message);
    }
}
