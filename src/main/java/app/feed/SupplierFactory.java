/*
 * Each invoke builds a new CTApiViewModelFactory over the activity's apiRepository. The repository
 * is read at call time, so it must be set before the factory is first requested.
 */
package app.feed;

import app.viewmodel.CTApiViewModelFactory;
import com.miraren.inbox.MessageFeedActivity;

public final class SupplierFactory implements kotlin.jvm.functions.Function0 {

    public final MessageFeedActivity activity;

    public SupplierFactory(MessageFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return new CTApiViewModelFactory(activity.apiRepository);
    }
}
