package app.comments;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.AppUtils;

import app.network.ImageLoader;

/**
 * Shows a commenter's photo once it has loaded, if the row still shows the same comment: a
 * recycled row is left alone. A failed load shows the loader's placeholder.
 */
public final class AvatarLoadCallback implements ImageLoader.BitmapCallback {
    public final CommentListAdapter adapter;
    public final CommentViewHolder holder;
    public final int position;
    public final ImageLoader loader;

    public AvatarLoadCallback(CommentListAdapter adapter, CommentViewHolder holder, int position, ImageLoader loader) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.loader = loader;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        int current = holder.getBindingAdapterPosition();
        if (current != RecyclerView.NO_POSITION && current != position) {
            return;
        }
        if (bitmap == null) {
            AppUtils.setImageResourceSafe(adapter.context, loader.loadingImage, holder.avatarView);
        } else {
            holder.avatarView.setImageBitmap(bitmap);
        }
        holder.avatarView.setVisibility(View.VISIBLE);
    }
}
