package app.feed2;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.GlideException;

import app.util.ErrorReporter;
import app.image.core.a_2;
import app.request.g_2;
import u3.j_2;

public final class GlideImageListener implements g_2<Bitmap> {
    public final ScrollBannerIdAdapter.BannerIdViewHolder holder;
    public final int position;
    public final String imageUrl;

    public GlideImageListener(ScrollBannerIdAdapter.BannerIdViewHolder vh, int pos, String url) {
        this.holder = vh;
        this.position = pos;
        this.imageUrl = url;
    }

    @Override
    public final boolean g(GlideException glideException, j_2 target) {
        // getClass throws NullPointerException when target is null; the value is not otherwise
        // used. The URL is reported whenever it is non-null.
        target.getClass();
        String imageUrl = this.imageUrl;
        if (imageUrl != null) {
            ErrorReporter.report(50, imageUrl);
        }

        return false;
    }

    @Override
    public final boolean c(Object resource, Object model, j_2 target, a_2 dataSource) {
        Bitmap resultBitmap = (Bitmap) resource;
        model.getClass();
        dataSource.getClass();

        // Reports only while the holder's boundId still matches the captured position, so a holder
        // rebound to another item does not report.
        if (this.holder.boundId == this.position && this.imageUrl != null) {
            ErrorReporter.report(50, this.imageUrl);
        }

        return false;
    }
}
