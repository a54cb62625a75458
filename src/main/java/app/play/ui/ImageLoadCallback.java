/*
 * Bitmap callback for LiveGamesActivity images. A loaded bitmap is shown directly; a null result
 * puts the loader's loadingImage resource into the same ImageView instead. Because the fields are
 * fixed at construction, each callback serves exactly one view.
 */
package app.play.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.miraren.AppUtils;
import com.miraren.play.LiveGamesActivity;

import app.network.ImageLoader;

/**
 * ImageLoadCallback.java
 * Shows a loaded bitmap, or the loader's loading image when none was loaded.
 */
public class ImageLoadCallback implements ImageLoader.BitmapCallback{

    public final LiveGamesActivity ctx;
    public final ImageView imageView;
    public final ImageLoader loader;
    public  ImageLoadCallback(LiveGamesActivity ctx, ImageLoader loader, ImageView imageView)
    {
        this.ctx = ctx;
        this.loader= loader;
        this.imageView= imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // The activity is passed along so AppUtils.setImageResourceSafe can set the resource
            // against it.
            AppUtils.setImageResourceSafe(ctx, loader.loadingImage, imageView);
        }
    }

}
