/*
 * Asks the AppDatabase singleton to create its chat tables; the runnable keeps no state of its
 * own.
 */
package app.feed;

import com.miraren.AppDatabase;
import com.miraren.inbox.MessageFeedActivity;

public final class MessageFeedPollRunnable implements Runnable {
    @Override
    public final void run() {
        int constantDefault = MessageFeedActivity.CONSTANT_DEFAULT;
        AppDatabase.getInstance().createChatTables();
    }
}
