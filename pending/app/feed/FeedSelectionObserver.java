package app.feed;

import com.miraren.inbox.MessageFeedActivity;

import app.viewmodel.StorageCleanViewModel;

public final class FeedSelectionObserver implements ac.l_2 {
    public final MessageFeedActivity activity;
    public final f0.u_2 filter;

    public FeedSelectionObserver(final MessageFeedActivity messageFeedActivity, final f0.u_2 notificationHelper) {
        this.activity = messageFeedActivity;
        this.filter = notificationHelper;
    }

    /**
     * Forwards each selection value, with the helper given at construction, to the activity's
     * StorageCleanViewModel. A null selection throws on unboxing.
     */
    @Override
    public final Object invoke(Object obj) {
        Integer selection = (Integer) obj;
        int constantDefault = MessageFeedActivity.CONSTANT_DEFAULT;
        ((StorageCleanViewModel) this.activity.profileFeedViewModel.getValue()).showCleaningProgressNotification(this.filter, selection.intValue());
        return nb.y_2.a;
    }
}
