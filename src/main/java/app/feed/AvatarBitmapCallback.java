/*
 * Turns a loaded bitmap into a row update. The notify is posted to the adapter's recyclerView, and
 * if that view is null the bitmap is dropped.
 */
package app.feed;

import android.graphics.Bitmap;
import android.view.View;

import app.network.ImageLoader;

import java.util.ArrayList;

public final class AvatarBitmapCallback implements ImageLoader.BitmapCallback {
    public final int index;
    public final int position;
    public final MessageFeedAdapter adapter;

    public AvatarBitmapCallback(MessageFeedAdapter adapter, int position, int index) {
        this.adapter = adapter;
        this.position = position;
        this.index = index;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        View view = adapter.recyclerView;
        if (view == null) return;
        view.post(new Runnable() {
            public void run() {
                // The payload holds the bitmap at 0 and position at 1, while index picks the
                // adapter row being rebound.
                ArrayList<Object> payload = new ArrayList<>();
                payload.add(bitmap);
                payload.add(position);
                adapter.notifyItemChanged(index, payload);
            }
        });
    }
}
