/*
 * Reads whether CTLangManager reports that translations should be reloaded, on the thread running
 * this task, then passes that flag and the activity to a LanguageLoadTask run on AppExecutors'
 * mainExecutor.
 */
package app.feed;

import com.miraren.inbox.MessageFeedActivity;
import com.miraren.translation.CTLangManager;

public final class FeedLoadTask implements Runnable {
    public final MessageFeedActivity activity;

    public FeedLoadTask(MessageFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean doReloadTranslations = CTLangManager.getInstance().shouldReloadTranslation();

        AppExecutors.getInstance().mainExecutor.execute(new LanguageLoadTask(doReloadTranslations, activity));
    }
}
