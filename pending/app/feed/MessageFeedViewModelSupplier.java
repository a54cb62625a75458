package app.feed;

import app.viewmodel.CleanStorageViewModelFactory;
import com.miraren.inbox.MessageFeedActivity;
import ac.a_2;

public final class MessageFeedViewModelSupplier implements a_2 {
    public final MessageFeedActivity activity;

    public MessageFeedViewModelSupplier(MessageFeedActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new factory over the activity's current repository.
     */
    @Override
    public Object invoke() {
        return new CleanStorageViewModelFactory(this.activity.repository);
    }
}
