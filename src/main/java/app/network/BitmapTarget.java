package app.network;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Receives the Glide result that BitmapDecodeTask starts after OutOfMemoryError and forwards it to
 * the loader's callback.
 */
public final class BitmapTarget extends u3.c_2 {
    public final ImageLoader loader;
    public BitmapTarget(ImageLoader loader) {
        super(0);
        this.loader = loader;
    }

    @Override
    public void e(Object bitmap, v3.d_2 transition) {
        Bitmap b = (Bitmap) bitmap;
        if (loader.callback != null) {
            loader.callback.onBitmapLoaded(b);
        }
    }

    @Override
    public void d(Drawable errorDrawable) {
        // Posted through the loader's handler, which is bound to the thread that created the
        // ImageLoader.
        loader.mainHandler.post(new Runnable() {
            @Override public void run() {
                loader.notifyFailure(loader.errorImage);
            }
        });
    }
    @Override
    public void i(Drawable placeholder) {
        //If Placeholder Needed To Be Set
    }
}
