/*
 * When language loading finishes, this puts the feed activity back in a fresh state: it hides the
 * progress overlay, selects the first tab, scrolls to the top and refreshes the views as on
 * resume.
 */
package app.feed;

import com.miraren.inbox.MessageFeedActivity;
import com.miraren.translation.CTLangManager;

public final class LanguageChangeListener implements CTLangManager.LoadListener {
    public final MessageFeedActivity activity;

    public LanguageChangeListener(MessageFeedActivity messageFeedActivity) {
        activity = messageFeedActivity;
    }

    @Override public void onLoadFinished() {
        activity.hideProgressOverlay();
        activity.resetToFirstTab();
        activity.scrollToTop();
        activity.refreshViewsOnResume();
    }
}
