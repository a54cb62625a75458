package app.feed;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;

import app.network.ImageLoader;

/**
 * Delivers a person image loaded by MessageFeedAdapter.requestPersonImage to its row as the
 * payload [bitmap, view id], on the list's queue. A detached adapter drops it.
 */
public final class AvatarBitmapCallback implements ImageLoader.BitmapCallback {
    public final MessageFeedAdapter adapter;
    public final int viewId;
    public final int position;

    public AvatarBitmapCallback(MessageFeedAdapter adapter, int viewId, int position) {
        this.adapter = adapter;
        this.viewId = viewId;
        this.position = position;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        View recyclerView = adapter.recyclerView;
        if (recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ArrayList payload = new ArrayList();
                payload.add(bitmap);
                payload.add(viewId);
                adapter.notifyItemChanged(position, payload);
            }
        });
    }
}
