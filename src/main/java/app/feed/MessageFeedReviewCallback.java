/*
 * Reacts to the in-app review check by first dismissing the adapter's progress dialog. It then
 * launches the review flow on success and falls back to CTNavigation.openPlayStore otherwise.
 */
package app.feed;

import app.store.InAppReviewHelper;
import com.miraren.CTNavigation;

public final class MessageFeedReviewCallback implements InAppReviewHelper.ReviewResultCallback {
    public final MessageFeedAdapter feedAdapter;
    public final InAppReviewHelper loader;

    public MessageFeedReviewCallback(MessageFeedAdapter feedAdapter, InAppReviewHelper loader) {
        this.feedAdapter = feedAdapter;
        this.loader = loader;
    }

    @Override
    public final void onResult(boolean success) {
        feedAdapter.dismissProgressDialog();
        if (success) {
            loader.launchReview();
            return;
        }
        CTNavigation.openPlayStore(feedAdapter.context, false);
    }
}
