/*
 * Relays a bitmap from the image loader to a wish item's feed listener. The bitmap and the item
 * position are packed into a list keyed by the request id, so one listener method can serve
 * several image requests.
 */
package app.feed2;

import android.graphics.Bitmap;

import com.miraren.FeedActionListener;

import app.network.ImageLoader;

import java.util.ArrayList;

public final class GroupImageCallback implements ImageLoader.BitmapCallback {
    public final WishItemViewHolder owner;
    public final int position;
    public final int requestId;

    public GroupImageCallback(WishItemViewHolder owner, int position, int requestId) {
        this.owner = owner;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        FeedActionListener listener = this.owner.listener;
        if (listener != null) {
            // The list holds the bitmap first and the boxed position second.
            ArrayList params = new ArrayList();
            params.add(bitmap);
            params.add(position);
            listener.onListLoaded(this.requestId, params);
        }

    }
}
