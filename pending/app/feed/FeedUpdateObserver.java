/*
 * Observes one-shot Resource values and, on SUCCESS with a non-null list, inserts that list at the
 * front of the adapter's FeedItemStore, passes a range to the adapter's i_4, then calls
 * resetScroll on the owning FeedTypeFragment. LOADING and ERROR change nothing, and an insertion
 * failure is logged without skipping the scroll reset.
 */
package app.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed2.FeedItemStore;
import com.miraren.ActivityLogger;
import com.miraren.auth.OneShotValue;
import g5.Resource;

import java.util.ArrayList;

public final class FeedUpdateObserver implements androidx.lifecycle.z_2 {
    public final FeedTypeFragment owner;

    public FeedUpdateObserver(FeedTypeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Object o) {
        OneShotValue value = (OneShotValue) o;
        Resource resource = (Resource) value.take();
        // A null from take() ends the call with no effect.
        if (resource == null) return;

        switch (resource.status) {
            case LOADING: break;
            case ERROR: break;
            case SUCCESS:
                ArrayList list = (ArrayList) resource.data;
                if (list != null) {
                    MessageFeedAdapter adapter = (MessageFeedAdapter) owner.recyclerView.getAdapter();
                    FeedItemStore store = adapter.feedStore;
                    try {
                        store.items.addAll(0, list);
                        // Example: a store of 10 items plus 3 new ones gives size 13 and
                        // lastPosition 12; when S0() returns 4, lastPosition becomes 4 + 3 = 7,
                        // shifting that index by the items just placed before it.
                        int lastPosition = store.items.size() - 1;
                        RecyclerView recyclerView = adapter.recyclerView;
                        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                            int lastVisible = ((LinearLayoutManager) adapter.recyclerView.getLayoutManager()).S0();
                            if (lastVisible != -1)
                                lastPosition = lastVisible + list.size();
                        }
                        adapter.i_4.c(null, 0, lastPosition);
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("MessageFeedAdapter insertItems error :", e, true);
                    }
                    // Runs after the try, so the scroll resets even when the insertion threw.
                    owner.resetScroll();
                }
                break;
            default:
                nb.h_2.a();
                break;
        }
    }
}
