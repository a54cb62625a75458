/*
 * On each invoke, supplies a new FirebaseViewModelFactory built from the activity's repository as
 * it stands at that call, not at construction.
 */
package app.feed;

import com.miraren.inbox.MessageFeedActivity;

import app.viewmodel.FirebaseViewModelFactory;

public final class FeedViewModelFactory implements ac.a_2 {
    public final MessageFeedActivity activity;

    public FeedViewModelFactory(final MessageFeedActivity messageFeedActivity) {
        this.activity = messageFeedActivity;
    }

    @Override
    public final Object invoke() {
        return new FirebaseViewModelFactory(this.activity.repository);
    }
}
