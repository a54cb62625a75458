/*
 * Takes one of two paths on the message feed activity, chosen by the flag given at construction.
 * When the flag is set, it starts a translation reload with a listener bound to the activity.
 * Otherwise it hides the progress overlay, returns to the first tab, scrolls to the top and
 * refreshes the views, in that order.
 */
package app.feed;

import com.miraren.inbox.MessageFeedActivity;
import com.miraren.translation.CTLangManager;

public final class LanguageLoadTask implements Runnable {

    public final boolean useLanguage;
    public final MessageFeedActivity activity;

    public LanguageLoadTask(boolean useLanguage, MessageFeedActivity messageFeedActivity) {
        this.useLanguage = useLanguage;
        this.activity = messageFeedActivity;
    }

    @Override
    public final void run() {
        int defaultPosition = MessageFeedActivity.DEFAULT_POSITION;
        boolean reload = this.useLanguage;
        MessageFeedActivity messageFeedActivity = this.activity;
        if (reload) {
            new CTLangManager(new LanguageChangeListener(messageFeedActivity)).reloadTranslations();
            // The reset steps below do not run on the reload path.
            return;
        }
        messageFeedActivity.hideProgressOverlay();
        messageFeedActivity.resetToFirstTab();
        messageFeedActivity.scrollToTop();
        messageFeedActivity.refreshViewsOnResume();
    }
}
