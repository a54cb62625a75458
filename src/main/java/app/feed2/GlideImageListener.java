/*
 * Glide request listener for a banner item image that keeps the holder, position and url. Both
 * callbacks return false, so the result is never consumed and Glide applies the loaded or error
 * drawable to its target as usual.
 */
package app.feed2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.GlideException;

import kotlin.text.StringsKt;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class GlideImageListener implements RequestListener<Drawable> {
    public final ScrollBannerIdAdapter.BannerIdViewHolder holder;
    public final int position;
    public final String imageUrl;

    public GlideImageListener(ScrollBannerIdAdapter.BannerIdViewHolder vh, int pos, String url) {
        this.holder = vh;
        this.position = pos;
        this.imageUrl = url;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Calling getClass on target throws NullPointerException if Glide passes null.
        target.getClass();
        String imageUrl = this.imageUrl;
        if (imageUrl != null) {
            StringsKt.take(imageUrl, 50);
        }

        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable resultBitmap = resource;
        model.getClass();
        dataSource.getClass();

        // Comparing the holder's boundId with the captured position tells whether the holder is
        // still bound to the item this request was started for.
        if (this.holder.boundId == this.position && this.imageUrl != null) {
            StringsKt.take(this.imageUrl, 50);
        }

        return false;
    }
}
