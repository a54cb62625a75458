/*
 * Decodes image bytes on the worker thread that runs it and hands the outcome to the main
 * executor, where ImageLoader's callback receives the bitmap or a failure. An OutOfMemoryError
 * during decoding is not reported as a failure: the same bytes go to Glide with GIF animation
 * disabled, and Glide delivers the result through BitmapTarget. Exceptions and undecodable bytes
 * end in loader.notifyFailure with the error image.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import android.graphics.BitmapFactory;

import com.miraren.ActivityLogger;

import app.feed.AppExecutors;

public final class BitmapDecodeTask implements Runnable {
    public final byte[] imageBytes;
    public final ImageLoader loader;

    public BitmapDecodeTask(ImageLoader loader, byte[] bytes) {
        this.loader = loader;
        imageBytes = bytes;
    }

    @Override
    public void run() {
        Bitmap result = null;
        boolean outOfMemory = false;
        Exception error = null;

        try {
            // A caught OutOfMemoryError leaves result null, so only the flag tells that case apart
            // from an undecodable image.
            result = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } catch (Exception ex) {
            error = ex;
        } catch (OutOfMemoryError oom) {
            outOfMemory = true;
        }

        final Bitmap finalBitmap = result;
        final boolean finalOom = outOfMemory;
        final Exception finalError = error;

        // The final copies carry the outcome into the runnable, so every branch below, including
        // the callback, runs on the main executor.
        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // decodeByteArray returns null for bytes it cannot decode, without throwing. That
                // case is reported as a failure by the last branch.
                if (finalBitmap != null) {
                    if (loader.callback != null)
                        loader.callback.onBitmapLoaded(finalBitmap);
                } else if (finalOom) {
                    try {
                        final RequestOptions options = new RequestOptions()
                                .set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
                        Context context = loader.contextRef.get();
                        // If the context has already been collected, the Glide retry is skipped
                        // and the callback is never called.
                        if (context != null) {
                            RequestBuilder<Bitmap> builder = Glide.with(context)
                                    .asBitmap()
                                    .load(imageBytes)
                                    .apply(options);
                            builder.into(new BitmapTarget(loader));
                        }
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("loadImageWithGlide data error :", e, true);
                    }
                } else if (finalError != null) {
                    loader.notifyFailure(loader.errorImage);
                    Context context = loader.contextRef.get();
                    if (context != null) {
                        // The cast relies on an Activity context, which CacheLookupTask checks
                        // before it schedules this task.
                        String className = ((Activity) context).getClass().getSimpleName();
                        ActivityLogger.logErrorReport(className + " setImageWithoutGlide error :", finalError, true);
                    }
                } else {
                    loader.notifyFailure(loader.errorImage);
                }
            }
        });
    }
}
