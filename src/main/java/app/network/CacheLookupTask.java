/*
 * Reads the image URL's entry from the shared Volley cache on a background thread, then decides
 * what to do on the main executor. A missing or expired entry starts a cached Volley ImageRequest,
 * answered through BitmapResponseListener and BitmapErrorListener. A live entry is decoded on the
 * IO executor by BitmapDecodeTask.
 */
package app.network;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Cache;
import com.miraren.ActivityLogger;
import com.miraren.VolleyCacheProvider;

import app.feed.AppExecutors;

public final class CacheLookupTask implements Runnable {
    public final ImageLoader loader;
    public CacheLookupTask(ImageLoader loader) {
        this.loader = loader;
    }
    @Override
    public void run() {
        Cache.Entry cachedEntry = VolleyCacheProvider.getCache().get(loader.url);
        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (cachedEntry == null || cachedEntry.isExpired()) {
                    try {
                        // Called before the network request, so the callback first receives null
                        // while the image loads and is called again with the result.
                        loader.notifyFailure(loader.loadingImage);

                        ImageRequest request = new ImageRequest(loader.url,
                                new BitmapResponseListener(loader),
                                new BitmapErrorListener(loader));
                        request.setShouldCache(true);
                        request.priority = loader.priority;
                        // The queue tag ends with the URL's file name, taken by
                        // ImageLoader.fileNameFromUrl.
                        VolleyManager.getInstance().addToRequestQueue(request, "Request Person Image " + ImageLoader.fileNameFromUrl(loader.url));
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("CTImageView loadImage onDone error :", e, true);
                    }
                } else {
                    byte[] data = cachedEntry.data;
                    try {
                        // Decoding starts only for a live Activity context that is not destroyed;
                        // any other context leaves the callback uncalled.
                        if (loader.contextRef.get() != null) {
                            Context context = loader.contextRef.get();
                            if (context instanceof Activity) {
                                if (!((Activity) context).isDestroyed()) {
                                    AppExecutors.getInstance().ioExecutor.execute(new BitmapDecodeTask(loader, data));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An IllegalStateException is swallowed without a report; other exceptions
                        // are logged.
                        if (!(e instanceof IllegalStateException))
                            ActivityLogger.logErrorReport("setImageWithGlide data error :", e, true);
                    }
                }
            }
        });
    }
}
