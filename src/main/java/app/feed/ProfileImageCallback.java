/*
 * Applies a loaded profile bitmap to an ImageView in a MessageFeedAdapter row, but only while the
 * row's holder is still at the position the load was started for. A null bitmap shows the loader's
 * error image instead.
 */
package app.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;
import com.miraren.AppUtils;
import com.miraren.matrimony.AgeWiseListAdapter;

import app.network.ImageLoader;

public final class ProfileImageCallback implements ImageLoader.BitmapCallback {
    public final MessageFeedAdapter adapter;
    public final AgeWiseListAdapter.ShortlistViewHolder profile;
    public final int position;
    public final ImageLoader loader;
    public final ImageView imageView;

    public ProfileImageCallback(final MessageFeedAdapter messageFeedAdapter, final AgeWiseListAdapter.ShortlistViewHolder shortlistViewHolder, final int position, final ImageLoader imageLoader, final ImageView imageView) {
        this.adapter = messageFeedAdapter;
        this.profile = shortlistViewHolder;
        this.position = position;
        this.loader = imageLoader;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap) {
        // The holder may have been rebound to another item while loading
        if (this.profile.getAdapterPosition() == this.position) {
            if (bitmap == null) {
                AppUtils.setImageResourceSafe(this.adapter.context, this.loader.errorImage, this.imageView);
            } else {
                this.imageView.setImageBitmap(bitmap);
            }
        }
    }
}
