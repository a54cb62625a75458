package app.feed;

import android.graphics.Bitmap;
import com.miraren.FeedActionListener;

import java.util.ArrayList;

import app.network.ImageLoader;

public final class ViewTypeImageCallback implements ImageLoader.BitmapCallback {
    public final FeedItemViewHolder2 fragment;
    public final int position;
    public final int viewType;

    public ViewTypeImageCallback(final FeedItemViewHolder2 feedItemViewHolder2, final int position, final int viewType) {
        this.fragment = feedItemViewHolder2;
        this.position = position;
        this.viewType = viewType;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        FeedActionListener feedActionListener = this.fragment.feedActionListener;
        if (feedActionListener != null) {
            // List layout: index 0 the bitmap, possibly null, index 1 the boxed position,
            // delivered under viewType. Without a listener the result is dropped.
            ArrayList arrayList = new ArrayList();
            arrayList.add(bitmap);
            arrayList.add(Integer.valueOf(this.position));
            feedActionListener.onListLoaded(this.viewType, arrayList);
        }
    }
}
