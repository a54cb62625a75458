package app.feed;

import android.graphics.Bitmap;
import com.miraren.FeedActionListener;

import java.util.ArrayList;

import app.network.ImageLoader;

public final class ViewTypeImageCallback implements ImageLoader.BitmapCallback {
    public final UserFeedViewHolder holder;
    public final int viewId;
    public final int position;

    public ViewTypeImageCallback(final UserFeedViewHolder holder, final int viewId, final int position) {
        this.holder = holder;
        this.viewId = viewId;
        this.position = position;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        FeedActionListener feedActionListener = this.holder.feedActionListener;
        if (feedActionListener != null) {
            // List layout: index 0 the bitmap, possibly null, index 1 the boxed viewId,
            // delivered under position. Without a listener the result is dropped.
            ArrayList arrayList = new ArrayList();
            arrayList.add(bitmap);
            arrayList.add(Integer.valueOf(this.viewId));
            feedActionListener.onListLoaded(this.position, arrayList);
        }
    }
}
