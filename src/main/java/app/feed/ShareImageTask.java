/*
 * Fetches an image off the main thread and passes it, with a title and message, to the app's share
 * helper, showing a progress dialog in the meantime. The background step decodes the Volley cache
 * entry for the address when one exists and has not expired. Otherwise it queues a cached image
 * request and waits up to 60 seconds for the result. The caller sets contextRef, imageUrl, title
 * and message before running the task. contextRef must hold an Activity, because both UI steps
 * cast the context to one.
 */
package app.feed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import app.network.ImageRequest;
import app.network.VolleyManager;

import com.android.volley.Cache;
import com.android.volley.toolbox.RequestFuture;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ShareImageTask extends AsyncTask<Void, Void, Bitmap> {
    public WeakReference<Context> contextRef;
    public String imageUrl;
    public String message;
    public String title;
    /**
     * Created in onPreExecute, then dismissed and cleared in onPostExecute.
     */
    public ProgressDialog progressDialog;

    @Override
    public final Bitmap doInBackground(Void... params) {
        ImageRequest request;
        Bitmap bitmap;
        try {
            if (imageUrl != null && imageUrl.length() != 0) {
                Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
                Cache.Entry entry = cache.get(imageUrl);
                // A missing or expired entry is fetched again over the network and not decoded.
                if (entry != null && !entry.isExpired()) {
                    byte[] data = entry.data;
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } else {
                    RequestFuture<Bitmap> future = RequestFuture.newFuture();
                    Bitmap.Config config = Bitmap.Config.ARGB_8888;
                    request = new ImageRequest(imageUrl, future, future);
                    // Caching lets Volley store the response once it arrives.
                    request.setShouldCache(true);
                    VolleyManager.getInstance().addToRequestQueue(request, "Req Share Image");
                    try {
                        // This blocks the background thread for at most 60 seconds. A timeout,
                        // interrupt or request failure gives a null bitmap, which is still passed
                        // to the share helper.
                        bitmap = future.get(60, TimeUnit.SECONDS);
                    } catch (InterruptedException | ExecutionException | TimeoutException e) {
                        bitmap = null;
                    }
                }
                return bitmap;
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ShareImageUrlTask loadBitmapFromUrl error :", e, true);
        }
        // A null or empty address, or an exception, gives a null result.
        return null;
    }

    @Override
    public final void onPostExecute(Bitmap result) {
        WeakReference<Context> contextRef = this.contextRef;
        Context context = contextRef.get();
        // Nothing is shared or dismissed when the context is gone or its activity is finishing.
        if (context != null && !((Activity) context).isFinishing()) {
            ActivityLogger.logActivityEvent(context, "ct_housie_game_share", true);
            String title = "Share Message";
            String bodyText = "Share Message";
            AppUtils.shareMessageWithAppend(context, title, this.title, bodyText, this.message, result);
            // The context is read again after sharing, and the dialog is dismissed only if the
            // context is still present and AppUtils does not judge it invalid.
            context = contextRef.get();
            if (context != null && !AppUtils.isContextInvalid(context)) {
                ProgressDialog progressDialog = this.progressDialog;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    this.progressDialog = null;
                    return;
                }
            }
        }
    }

    @Override
    public final void onPreExecute() {
        ProgressDialog dialog;
        WeakReference<Context> contextRef = this.contextRef;
        Context context = contextRef.get();
        if (context != null && !((Activity) context).isFinishing()) {
            dialog = this.progressDialog;
            // A dialog that is already showing is kept, so a second call does not stack another
            // one.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            this.progressDialog = new ProgressDialog(context);
            String message = "Loading.Please wait...";
            // The message goes through the app's translation helper before it is displayed.
            CharSequence appName = AppUtils.translateToCharSequence(context, message);
            this.progressDialog.setMessage(appName);
            // Back presses and outside taps cannot close the dialog, so only onPostExecute
            // dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }
    }
}
