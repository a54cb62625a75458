/*
 * Delivers a loaded bitmap to the feed adapter as a partial-update payload. The update is posted
 * on the recycler view, so the adapter change runs on the UI thread.
 */
package app.feed;

import android.graphics.Bitmap;
import android.view.View;

import app.network.ImageLoader;

import java.util.ArrayList;

public final class BitmapLoadListener implements ImageLoader.BitmapCallback {
    public final MessageFeedAdapter owner;
    public final int position;
    public final long id;
    public final int type;

    public BitmapLoadListener(MessageFeedAdapter owner, int position, long id, int type) {
        this.owner = owner;
        this.position = position;
        this.id = id;
        this.type = type;
    }

    @Override public void onBitmapLoaded(Bitmap bitmap) {
        View view = owner.recyclerView;
        // If no recycler view is attached, the bitmap is dropped.
        if (view == null) return;
        view.post(new Runnable() {
            @Override
            public void run() {
                ArrayList arrayList = new ArrayList();
                arrayList.add(bitmap);
                arrayList.add(position);
                arrayList.add(id);
                // The payload holds the bitmap, the position and the id in that order, and
                // whatever reads it gets them in that order.
                owner.notifyItemChanged(type, arrayList);
            }
        });
    }
}
