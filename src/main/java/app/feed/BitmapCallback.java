/*
 * Relays an image load result to a view holder's click listener, tagged with the slot and row
 * position fixed when the callback was created.
 */
package app.feed;

import android.graphics.Bitmap;

import app.network.ImageLoader;
import com.miraren.FeedActionListener;

import java.util.ArrayList;

public final class BitmapCallback implements ImageLoader.BitmapCallback {

    public final FeedItemViewHolder owner;
    public final int position;
    public final int slot;

    public BitmapCallback(FeedItemViewHolder owner, int position, int slot) {
        this.owner = owner;
        this.position = position;
        this.slot = slot;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        FeedActionListener feedActionListener = owner.clickListener;
        if (feedActionListener != null) {
            // The payload is a two-element list with the bitmap first and the Integer position
            // second. For position 5 and slot 2, the listener gets onListLoaded(2, [bitmap, 5]).
            // With no listener set, the result is dropped.
            ArrayList arrayList = new ArrayList();
            arrayList.add(bitmap);
            arrayList.add(Integer.valueOf(position));
            feedActionListener.onListLoaded(slot, arrayList);
        }
    }
}
