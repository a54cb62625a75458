/*
 * Puts a loaded bitmap into a responder row's image only while the holder's adapter position still
 * equals the position recorded for the request, which keeps recycled rows from showing a stale
 * picture. A null bitmap falls back to the request's loadingImage resource; unlike the comment
 * avatar callback, this one leaves visibility unchanged.
 */
package app.comments;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.network.ImageLoader;
import com.miraren.AppUtils;
import com.miraren.wish.WishAdapter;

public final class ResponderBitmapCallback implements ImageLoader.BitmapCallback { public final WishAdapter owner;
    public final ResponderViewHolder holder;
    public final int position;
    public final ImageLoader imageRequest;
    public ResponderBitmapCallback(final WishAdapter owner, final ResponderViewHolder holder, final int position, final ImageLoader imageRequest) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
        this.imageRequest = imageRequest;
    }
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ResponderViewHolder holder = this.holder;
        final ImageView imageView = holder.imageView;
        if (holder.getAdapterPosition()==position) {
            if (bitmap == null) {
                AppUtils.setImageResourceSafe(owner.context, imageRequest.loadingImage, imageView);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
