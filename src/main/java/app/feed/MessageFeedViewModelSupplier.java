/*
 * Supplies a CleanStorageViewModelFactory built from the feed activity's repository. Each call
 * builds a new factory and reads the repository at that moment.
 */
package app.feed;

import app.viewmodel.CleanStorageViewModelFactory;
import com.miraren.inbox.MessageFeedActivity;
import kotlin.jvm.functions.Function0;

public final class MessageFeedViewModelSupplier implements Function0<Object> {
    public final MessageFeedActivity activity;

    public MessageFeedViewModelSupplier(MessageFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return new CleanStorageViewModelFactory(this.activity.repository);
    }
}
