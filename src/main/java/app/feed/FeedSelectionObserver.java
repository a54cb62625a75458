/*
 * Receives an Integer and passes it, together with the stored NotificationManagerCompat, to the
 * activity's StorageCleanViewModel to show the cleaning-progress notification. The view model is
 * fetched through getValue on each call, and a null value throws when it is unboxed.
 */
package app.feed;

import com.miraren.inbox.MessageFeedActivity;

import app.viewmodel.StorageCleanViewModel;

public final class FeedSelectionObserver implements kotlin.jvm.functions.Function1<Object, Object> {
    public final MessageFeedActivity activity;
    public final androidx.core.app.NotificationManagerCompat filter;

    public FeedSelectionObserver(final MessageFeedActivity messageFeedActivity, final androidx.core.app.NotificationManagerCompat notificationHelper) {
        this.activity = messageFeedActivity;
        this.filter = notificationHelper;
    }

    @Override
    public final Object invoke(Object obj) {
        Integer selection = (Integer) obj;
        int constantDefault = MessageFeedActivity.CONSTANT_DEFAULT;
        ((StorageCleanViewModel) this.activity.storageCleanViewModel.getValue()).showCleaningProgressNotification(this.filter, selection.intValue());
        return kotlin.Unit.INSTANCE;
    }
}
