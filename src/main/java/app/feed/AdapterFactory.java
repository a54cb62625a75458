/*
 * Kotlin Function0 that, on each invoke, builds a new MatrimonyDataViewModelFactory from the
 * activity's syncState as it is at call time rather than at construction.
 */
package app.feed;

import kotlin.jvm.functions.Function0;

import app.viewmodel.MatrimonyDataViewModelFactory;
import com.miraren.inbox.MessageFeedActivity;

public final class AdapterFactory implements Function0 {
    public final MessageFeedActivity activity;

    public AdapterFactory(MessageFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return new MatrimonyDataViewModelFactory(activity.syncState);
    }
}
