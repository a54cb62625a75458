/*
 * Holds two helpers: a lenient %s formatter that survives a bad argument, and a wrapper that saves
 * chat records through AppDatabase and turns a failure into a logged error and a count of 0.
 */
package app.chat;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ChatUtils {

    /**
     * Works in two passes: first each argument is turned into a string, then each %s in the
     * template is filled in order. Surplus arguments are appended in brackets and surplus
     * placeholders stay as written, so format("%s-%s", 1) gives "1-%s" and format("%s", 1, 2)
     * gives "1 [2]".
     */
    public static String format(String template, Object... args) {
        for (int i = 0; i < args.length; i++) {
            Object obj = args[i];
            String str;
            if (obj == null) {
                str = "null";
            } else {
                try {
                    str = obj.toString();
                } catch (Exception e) {
                    // A toString that throws is logged as a warning and replaced by a marker like
                    // <Class@hash threw ExceptionName>, so one bad argument does not abort the
                    // message.
                    String string = obj.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(obj));
                    Logger logger = Logger.getLogger("com.google.common.base.Strings");
                    String valueOf = String.valueOf(string);
                    logger.log(Level.WARNING, valueOf.length() != 0 ? "Exception during lenientFormat for ".concat(valueOf) : new String("Exception during lenientFormat for "), (Throwable) e);
                    String name = e.getClass().getName();
                    StringBuilder sb = new StringBuilder(name.length() + 9 + String.valueOf(string).length());
                    sb.append("<");
                    sb.append(string);
                    sb.append(" threw ");
                    sb.append(name);
                    sb.append(">");
                    str = sb.toString();
                }
            }
            // The string is written back into args, so the caller's array holds strings after the
            // call.
            args[i] = str;
        }
        StringBuilder builder = new StringBuilder(template.length() + (args.length * 16));
        int templateStart = 0;
        int i2 = 0;
        while (i2 < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i2]);
            templateStart = placeholderStart + 2;
            i2++;
        }
        builder.append(template, templateStart, template.length());
        if (i2 < args.length) {
            builder.append(" [");
            builder.append(args[i2]);
            for (int i3 = i2 + 1; i3 < args.length; i3++) {
                builder.append(", ");
                builder.append(args[i3]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    public static int saveChatRecords(ArrayList chatRecords, boolean isNew, long profileID) {
        try {
            AppDatabase appDatabase = AppDatabase.getInstance();
            return appDatabase.saveChatMessages(chatRecords, isNew, profileID);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTChatRepository saveChatRecords error:", e, true);
            return 0;
        }
    }
}
