/*
 * Shares a feed as an AsyncTask in three steps. onPreExecute shows a progress dialog that cannot
 * be cancelled. doInBackground builds the share text and, when it can, downloads the photo and
 * saves it to the cache directory. onPostExecute passes the result to ShareConfirmListener. The
 * Context is held weakly, and each step checks whether it is gone. shareMessage and imagePath
 * carry the results to the listener. dismissProgress closes the dialog.
 */
package app.feed2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.miraren.ActivityLogger;
import com.miraren.model.json.Feed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

import app.feed.MessageFeedAdapter;

/**
 * Shares one feed: the share text (title or type, community and ShareUrl) and, when renderCard is
 * set and the feed has a photo, that photo saved as a file. shareAction names the app to share to
 * ("com.whatsapp", "com.facebook.katana"), empty for the system chooser. actionType is -1, or 10
 * for shares started from the video player.
 */
public final class ShareFeedTask extends AsyncTask<Void, Void, String> {
    public final WeakReference<Context> contextRef;
    public final Feed feed;
    public final String shareAction;
    public int actionType = -1;
    public boolean renderCard = true;
    public String shareMessage = "";
    public String imagePath = "";
    public ProgressDialog progressDialog;

    public ShareFeedTask(Context context, Feed feed, String shareAction) {
        this.contextRef = new WeakReference<>(context);
        this.feed = feed;
        this.shareAction = shareAction;
    }

    @Override
    protected void onPreExecute() {
        Context context = contextRef.get();
        // A dialog needs a live Activity window, and a dialog that is already showing is not
        // replaced.
        if (context instanceof Activity && !((Activity) context).isFinishing()
                && (progressDialog == null || !progressDialog.isShowing())) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading.Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        shareMessage = MessageFeedAdapter.buildShareText(feed);
        Context context = contextRef.get();
        // LargePhotoUrl must not be null; when it is empty, ThumbUrl is used instead.
        String photoUrl = feed.LargePhotoUrl.length() > 0 ? feed.LargePhotoUrl : feed.ThumbUrl;
        // An empty result means a text-only share; shareMessage is already set at this point.
        if (!renderCard || context == null || photoUrl == null || photoUrl.length() == 0) {
            return "";
        }
        try {
            Bitmap bitmap;
            InputStream in = new URL(photoUrl).openStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // decodeStream returns null for data it cannot decode, so that case also falls back to
            // text.
            if (bitmap == null) {
                return "";
            }
            // The name is keyed by MessageID, so sharing message 42 again overwrites
            // FeedShare_42.jpeg instead of adding a new file.
            File file = new File(context.getCacheDir(), "FeedShare_" + feed.MessageID + ".jpeg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ShareFeedTask loadFeedImage error :", e, true);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String path) {
        Context context = contextRef.get();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            // The cast holds because a non-null context reaches this line only as a finishing
            // Activity. The dialog is dismissed only while that Activity is not yet destroyed.
            if (context != null && !((Activity) context).isDestroyed()) dismissProgress();
            return;
        }
        imagePath = path;
        // An empty path makes it a text-only share.
        new ShareConfirmListener(this, context).onResult(path.length() > 0);
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clearing the field lets a later onPreExecute create a new dialog.
        progressDialog = null;
    }
}
