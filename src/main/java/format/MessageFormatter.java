package format;

/**
 * Joins a count into a phrase: format(2, "View ", " More Connection") gives "View 2 More Connection".
 */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    public static String format(int count, String prefix, String suffix) {
        return prefix + count + suffix;
    }
}
