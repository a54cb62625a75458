/*
 * Forwards an ImageLoader bitmap to the feed item holder's FeedActionListener through
 * onListLoaded, along with a fixed result code. The listener is read when the bitmap arrives, so
 * if it has been cleared by then nothing is delivered.
 */
package app.feed2;

import android.graphics.Bitmap;

import app.network.ImageLoader;
import com.miraren.FeedActionListener;

import java.util.ArrayList;

/** Forwards a loaded bitmap and its position to the holder's listener. */
public final class ThumbBitmapCallback implements ImageLoader.BitmapCallback {
    public final FeedItemHolder owner;
    public final int position;
    public final int resultCode;

    public ThumbBitmapCallback(FeedItemHolder owner, int position, int resultCode) {
        this.owner = owner;
        this.position = position;
        this.resultCode = resultCode;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        FeedActionListener listener = owner.listener;
        if (listener != null) {
            // The order matters: index 0 holds the bitmap and index 1 the boxed position.
            ArrayList params = new ArrayList();
            params.add(bitmap);
            params.add(position);
            listener.onListLoaded(resultCode, params);
        }
    }
}
