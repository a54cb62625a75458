/*
 * Builds a share message and an optional image file, then hands both to ShareHelper. onPreExecute
 * records a feed event and shows a progress dialog. doInBackground reads the target package from
 * shared preferences and assembles the message from the given text, a wish summary and a community
 * message. It also downloads the image with Glide and copies it into the app's ScreenShot folder.
 * onPostExecute shares the message and the copied path, which is empty when any step failed, and
 * then dismisses the dialog.
 */
package app.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import app.model.ConfigManager;
import app.model.Wish;
import app.model.WishType;
import app.wish.WishManager;

import com.miraren.AppUtils;
import com.miraren.CTFileUtils;
import com.miraren.CommunityInfoFetcher;
import com.miraren.ActivityLogger;
import com.miraren.FeedEventRecorder;
import com.miraren.R;
import com.miraren.VVPollApp;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

public final class ShareFileTask extends AsyncTask<Void, Object, Object> {
    /**
     * Held weakly and re-read before every use, bailing out on null; the code casts it to
     * Activity, so callers must pass an Activity.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Package of the app to share to; when empty, doInBackground fills it from the "ShareAction"
     * preference.
     */
    public String shareAction;
    public ProgressDialog progressDialog;
    public final String text;
    public final long wishId;
    /**
     * -1 makes onPreExecute record feed event 1; any other value is recorded once and then reset
     * to -1.
     */
    public int actionType = -1;

    public ShareFileTask(Context context, String shareMessage, long wishId) {
        this.contextRef = new WeakReference<>(context);
        this.shareAction = "";
        this.text = shareMessage;
        this.imageUrl = "";
        this.wishId = wishId;
    }

    /**
     * Appends the wish text and a dash-framed community message to the given text, but only when
     * the fetched message is non-empty; otherwise the text comes back unchanged and the wish text
     * is dropped. With empty wish text and message "Join", the result is text + "\n\n" + dash line
     * + "Join" + "\n" + dash line. On an exception it returns whatever had been appended so far.
     */
    public final String getShareMessage() {
        String shareMsg = this.text;
        try {
            String wishText = getWishText(wishId);
            Context context = contextRef.get();
            if (context != null) {
                CommunityInfoFetcher infoFetcher = new CommunityInfoFetcher(context);
                infoFetcher.src = "Message";
                String msg = infoFetcher.getShareMessage(ConfigManager.getInstance().config.CommunityID);
                if (msg.length() > 0) {
                    shareMsg += wishText.length() > 0 ? wishText : "\n\n";
                    shareMsg += "----------------------------------------\n";
                    shareMsg += msg;
                    shareMsg += "\n----------------------------------------";
                }
            }
            return shareMsg;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ShareFileTask getShareMessage error :", e, true);
        }
        return shareMsg;
    }

    public static String getWishText(long wishId) {
        StringBuilder shareText = new StringBuilder("");
        try {
            if (wishId != 0) {
                Wish wish = WishManager.getInstance().getWishStatus(wishId);
                if (wish != null) {
                    WishType wishType = WishType.shared().getWishInfo(wish.getType());
                    if (wishType != null && wishType.getSharePrompt().length() != 0 && wishType.getTotal().length() != 0) {
                        shareText.append("\n----------\n");
                        if (wish.count > 0) {
                            shareText.append(wishType.getTotal()).append(": *").append(String.valueOf(wish.count)).append("*\n");
                        }

                        shareText.append(wishType.getSharePrompt());
                        shareText.append(" ")
                                .append("https://")
                                .append(VVPollApp.instance.getResources().getString(R.string.app_goto_url))
                                .append("/Inbox/")
                                .append("\n----------\n");
                    }
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ShareFileTask getWishText error :", e, true);
            return "";
        }
        return shareText.toString();
    }

    /**
     * Returns null when the context is gone or its activity is finishing. The file extension is
     * taken from imageUrl through MimeTypeMap.
     */
    public final String getScreenShotPath() {
        Context context = contextRef.get();
        if (context == null || ((Activity) context).isFinishing()) return null;
        String rootFolderName = context.getResources().getString(R.string.app_name);
        String screenshotDir = CTFileUtils.getAppDirectory(context, rootFolderName + File.separator + "ScreenShot").getPath();
        return (screenshotDir + File.separator + "ImgShare." + MimeTypeMap.getFileExtensionFromUrl(imageUrl));
    }

    public final String imageUrl;

    /**
     * Blocks the calling thread on the Glide future, so it must run off the main thread, as
     * doInBackground does. It skips Glide's memory cache. It returns null for an empty URL, a lost
     * context, or a failed or interrupted load.
     */
    public final File downloadImage(String imageUrl) {
        Context context = contextRef.get();
        if (context == null) return null;
        if (imageUrl == null || imageUrl.length() <= 0) return null;
        File targetFile;
        try {
            com.bumptech.glide.RequestBuilder<File> requestBuilder =
                    com.bumptech.glide.Glide.with(context)
                            .as(File.class)
                            .apply(com.bumptech.glide.request.RequestOptions.skipMemoryCacheOf(true))
                            .load(imageUrl);
            com.bumptech.glide.request.FutureTarget<File> futureTarget = requestBuilder.submit();
            // Load synchronously into the future target
            targetFile = futureTarget.get();
        } catch (ExecutionException | InterruptedException e) {
            targetFile = null;
        }
        return targetFile;
    }

    @Override
    protected Object doInBackground(Void... aVoid) {
        // Stays "" unless the copy succeeds; ShareHelper then finds no file at "" and sends plain
        // text.
        String shareFilePath = "";
        try {
            if (shareAction.length() == 0) {
                SharedPreferences sharedPrefs = VVPollApp.instance
                        .getApplicationContext()
                        .getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE);
                // Read from the application context, so it does not depend on the weak reference.
                shareAction =
                        sharedPrefs
                                .getString("ShareAction", "");
            }
            // Kept in a field because onPostExecute needs it on the main thread; it is built here
            // on the worker thread.
            shareMessage = getShareMessage();

            File sourceFile = downloadImage(imageUrl);
            if (sourceFile != null) {
                final String screenshotPath = getScreenShotPath();
                if (screenshotPath != null) {
                    File targetFile = new File(screenshotPath);
                    // Removes the previous ImgShare file so the copy writes to a fresh target.
                    if (targetFile.exists()) targetFile.delete(); // To delete duplicate file
                    // The path is looked up again only after copyFile reports success; a failed
                    // copy leaves the result empty.
                    shareFilePath = CTFileUtils.copyFile(sourceFile, targetFile) ? getScreenShotPath() : "";
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ShareFileTask doInBackground error :", e, true);
        }
        return shareFilePath;
    }

    public String shareMessage;

    @Override
    protected void onPostExecute(Object aVoid) {
        WeakReference<Context> contextRef = this.contextRef;
        String shareFilePath = (String) aVoid;
        // AsyncTask's own onPostExecute does nothing, so calling it first changes no state.
        super.onPostExecute(shareFilePath);
        try {
            Context context = contextRef.get();
            // Nothing is shared once the screen is gone or finishing.
            if (context != null && !((Activity) context).isFinishing()) {
                ActivityLogger.logActivityEvent(context, "ct_banner_shared", true);
                ShareHelper shareHelper = new ShareHelper(context, "Share message", shareMessage, "Share message");
                // ShareHelper opens this package directly if it is installed and otherwise shows a
                // chooser.
                shareHelper.targetPackage = shareAction;
                shareHelper.shareContent(shareFilePath);
                Context nContext = contextRef.get();
                // The dialog is dismissed only while the context still passes
                // AppUtils.isContextInvalid.
                if (nContext != null && !AppUtils.isContextInvalid(nContext)) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ShareFileTask onPostExecute error :", e, true);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The event is recorded before the context check, so it is logged even if no dialog can be
        // shown.
        if (actionType == -1) {
            FeedEventRecorder.getInstance().recordFeedEvent(1, wishId);
        } else {
            FeedEventRecorder.getInstance().recordFeedEvent(actionType, wishId);
            actionType = -1;
        }
        Context context = contextRef.get();
        if (context == null || ((Activity) context).isFinishing()) return;
        // A dialog that is already showing is reused rather than stacked.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(AppUtils.translateToCharSequence(context, "Loading.Please wait..."));
            // Made non-cancelable so the user waits until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
}
