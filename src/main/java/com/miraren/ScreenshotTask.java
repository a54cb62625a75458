/*
 * Captures a view as a bitmap and saves it to the app's ScreenShot directory, then passes the
 * saved path to a callback. AsyncTask runs onPreExecute on the UI thread to draw the view into the
 * screenshot field. doInBackground then writes that bitmap on a worker thread, and onPostExecute
 * hands the result back on the UI thread. An empty path means nothing was saved.
 */
package com.miraren;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;

public final class ScreenshotTask extends AsyncTask {

    public final WeakReference<Context> contextRef;

    public final WeakReference<View> viewRef;

    public final StringPairCallback callback;

    /**
     * Set by onPreExecute and read by doInBackground; stays null when the view was already
     * collected.
     */
    public Bitmap screenshot;

    public ScreenshotTask(Context context, View root, StringPairCallback callback) {
        contextRef = new WeakReference<>(context);
        viewRef = new WeakReference<>(root);
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Context context = contextRef.get();
        // The context must be an Activity, or this cast throws.
        if ((context == null) || ((Activity) context).isFinishing()) {
            // bail out since given context can no longer be used
            return "";
        }

        String path = "";
        try {
            if (screenshot != null) {
                String rootPath = CTFileUtils.getAppDirectory(context,
                        context.getResources().getString(R.string.app_name) + File.separator + "ScreenShot").getAbsolutePath();
                // A random int, possibly negative, names the file, for example "-1534.jpeg".
                String screenshotPath = rootPath + File.separator + String.valueOf(new Random().nextInt()) + ".jpeg";
                boolean saved = CTFileUtils.saveBitmapAsPng(screenshotPath, screenshot);
                if (saved) {
                    path = screenshotPath;
                }
            }
        } catch (Exception e) {
            AppUtils.logThrowable(context, e);
        }  catch (OutOfMemoryError oome) {
            AppUtils.logThrowable(context, oome);
        }
        return path;
    }

    @Override
    public final void onPostExecute(Object result) {
        String screenshotPath = (String) result;
        super.onPostExecute(screenshotPath);

        Context context = contextRef.get();
        if ((context == null) || ((Activity) context).isFinishing()) {
            // bail out since given context can no longer be used
            return;
        }

        if (callback != null) {
            // The first value is always empty; the second is the saved path, or "" when capture or
            // saving failed.
            callback.onPair("", screenshotPath);
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();

        View root = viewRef.get();
        if (root != null) {
            // create bitmap screen capture
            int w = root.getMeasuredWidth();
            int h = root.getMeasuredHeight();
            screenshot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenshot);
            root.draw(canvas);
        }
    }

}
