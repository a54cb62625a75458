/*
 * Loads one image URL into a BitmapCallback. load stores the callback and URL on the instance and
 * starts CacheLookupTask, which serves the image from the Volley cache or the network; every
 * failure ends in a null bitmap. The context is held through a weak reference, so a pending load
 * does not keep it reachable.
 */
package app.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.miraren.AppUtils;
import com.miraren.R;

import java.lang.ref.WeakReference;

import app.feed.AppExecutors;

public final class ImageLoader {

    public int loadingImage;
    public final int errorImage;
    public int requestId;
    public final WeakReference<Context> contextRef;
    public BitmapCallback callback;
    /**
     * Android's no-argument Handler binds to the looper of the constructing thread and fails on a
     * thread that has none.
     */
    public final Handler mainHandler = new Handler();
    public String url;
    public Request.Priority priority = Request.Priority.IMMEDIATE;

    public ImageLoader(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.loadingImage = R.drawable.loading_img;
        this.errorImage = R.drawable.loading_img;
    }

    /**
     * Example: '.../img/a.jpg?x=1#top' gives 'a.jpg'; a string without '/' is used whole.
     */
    public static String fileNameFromUrl(String url) {
        return url.substring(url.lastIndexOf('/') + 1).split("\\?")[0].split("#")[0];
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public static void loadInto(ImageView imageView, String imageUrl) {
        final Context context = AppUtils.findActivityContext(imageView.getContext());
        new ImageLoader(context).load(imageUrl, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    // A null bitmap, from a failure or from the loading signal, shows the loading
                    // drawable.
                    AppUtils.setImageResourceSafe(context, R.drawable.loading_img, imageView);                }
            }
        });
    }

    public void load(String url, BitmapCallback callback) {
        this.callback = callback;
        this.url = url;
        // An empty or null URL fails at once on the calling thread, without touching the cache.
        if (TextUtils.isEmpty(url)) {
            notifyFailure(errorImage);
            return;
        }
        AppExecutors.getInstance().ioExecutor.execute(new CacheLookupTask(this));
    }
    /**
     * A zero resource id suppresses the callback; otherwise the callback gets null, and the id
     * itself is not used.
     */
    public void notifyFailure(int fallbackResId) {
        if (fallbackResId != 0 && callback != null) {
            callback.onBitmapLoaded(null);
        }
    }
}
