/*
 * Pairs a feed adapter with one Wish so a string-result action can refresh that wish's row by ID.
 * The success string itself is ignored, and any EventBus subscriber of ToggleState receives the
 * posted value.
 */
package app.feed;

import app.model.Wish;
import com.miraren.StringResultListener;

public final class ProfileActionCallback implements StringResultListener {
    public final MessageFeedAdapter adapter;
    public final Wish item;

    public ProfileActionCallback(MessageFeedAdapter adapter, Wish wish) {
        this.adapter = adapter;
        this.item = wish;
    }

    @Override
    public final void onSuccess(String result) {
        // Refreshes the wish's view, then posts a ToggleState(true) on EventBus.getDefault(). Failures do
        // nothing.
        adapter.notifyWishView(item.getID());
        org.greenrobot.eventbus.EventBus.getDefault().post(new ToggleState(true));
    }

    @Override
    public final void onFailure(String msg) {
    }
}
