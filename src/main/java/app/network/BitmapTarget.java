/*
 * Receives the Glide fallback decode that BitmapDecodeTask starts after an out-of-memory failure,
 * and passes a ready bitmap to the loader's callback.
 */
package app.network;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BitmapTarget extends CustomTarget<Bitmap> {
    public final ImageLoader loader;
    public BitmapTarget(ImageLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition transition) {
        if (loader.callback != null) {
            loader.callback.onBitmapLoaded(bitmap);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // The failure is reported through the loader's handler, which runs on the looper of the
        // thread that created the loader.
        loader.mainHandler.post(new Runnable() {
            @Override public void run() {
                loader.notifyFailure(loader.errorImage);
            }
        });
    }
    @Override
    public void onLoadCleared(Drawable placeholder) {
        //If Placeholder Needed To Be Set
    }
}
