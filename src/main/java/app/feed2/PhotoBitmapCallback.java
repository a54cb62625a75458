/*
 * Forwards an ImageLoader bitmap to the feed view holder's FeedActionListener through
 * onListLoaded, along with a fixed result code. The listener is read when the bitmap arrives, so
 * if it has been cleared by then nothing is delivered.
 */
package app.feed2;

import android.graphics.Bitmap;

import app.network.ImageLoader;
import com.miraren.FeedActionListener;

import java.util.ArrayList;

/** Forwards a loaded bitmap and its position to the holder's listener. */
public final class PhotoBitmapCallback implements ImageLoader.BitmapCallback {
    public final FeedViewHolder owner;
    public final int position;
    public final int resultCode;

    public PhotoBitmapCallback(FeedViewHolder owner, int position, int resultCode) {
        this.owner = owner;
        this.position = position;
        this.resultCode = resultCode;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        FeedActionListener clickListener = owner.clickListener;
        if (clickListener != null) {
            // The order matters: index 0 holds the bitmap and index 1 the boxed position.
            ArrayList params = new ArrayList();
            params.add(bitmap);
            params.add(position);
            clickListener.onListLoaded(resultCode, params);
        }
    }
}
