/*
 * Handles the one-shot value published under the Main tag. When that value is true and the
 * fragment's list has an adapter, the user action item is updated.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.auth.OneShotValue;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MainTabObserver implements Function1 {
    public final AllFeedsFragment fragment;

    public MainTabObserver(AllFeedsFragment allFeedsFragment) {
        fragment = allFeedsFragment;
    }

    @Override
    public Object invoke(Object obj) {
        // takeIfTag is called with Main, and a null result skips the update.
        Boolean bool = (Boolean) ((OneShotValue) obj).takeIfTag("Main");
        if (bool != null && bool.booleanValue()) {
            RecyclerView recyclerView = this.fragment.recyclerView;
            // If there is no recycler view or no adapter yet, nothing is updated.
            if ((recyclerView != null ? recyclerView.getAdapter() : null) != null) {
                this.fragment.updateUserActionItem();
            }
        }
        return Unit.INSTANCE;
    }
}
