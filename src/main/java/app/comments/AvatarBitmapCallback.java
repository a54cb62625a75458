/*
 * Applies a loaded bitmap to a comment row's avatar only if the holder still has the adapter
 * position recorded for the request, so a recycled row never receives another comment's image. A
 * null bitmap falls back to the request's loadingImage resource, and in both cases the avatar is
 * made visible.
 */
package app.comments;

import android.graphics.Bitmap;
import android.view.View;

import app.network.ImageLoader;
import com.miraren.AppUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public final class AvatarBitmapCallback implements ImageLoader.BitmapCallback { public final CommentListAdapter owner;
    public final CommentViewHolder holder;
    public final int expectedPosition;
    public final ImageLoader imageRequest;

    public AvatarBitmapCallback(final CommentListAdapter owner, final CommentViewHolder holder, final int expectedPosition, final ImageLoader imageRequest) {
        this.owner = owner;
        this.holder = holder;
        this.expectedPosition = expectedPosition;
        this.imageRequest = imageRequest;
    }
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

        CommentViewHolder holder = this.holder;
        final RoundedImageView imageView = holder.avatarView;
        // A holder with no position reports RecyclerView.NO_POSITION, which does not match a real
        // expectedPosition, so the callback changes nothing.
        if (holder.getAdapterPosition() == expectedPosition) {
            if (bitmap == null) {
                AppUtils.setImageResourceSafe(owner.context, imageRequest.loadingImage, imageView);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
