/*
 * Shares a message, optionally with an image file, through an Android send intent, either straight
 * to one package or through a chooser. There are two ways in. ShareFileTask calls shareContent
 * with a copied file. captureView shows a dialog and posts a BitmapCaptureRunnable on the message
 * layout; saveWatermarkedImage wraps the bitmap in a watermark layout, saves it on the I/O
 * executor and returns to the main executor through ShareRunnable, which dismisses the dialog and
 * shares. WhatsApp gets extra routes: a chat link when a phone is set, and a VIEW link for long
 * text-only messages.
 */
package app.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.feed.AppExecutors;

import com.miraren.AppUtils;
import com.miraren.CTFileUtils;
import com.miraren.ActivityLogger;
import com.miraren.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public final class ShareHelper {
    /**
     * Held weakly and re-read before each use, so a destroyed screen leaves most steps doing
     * nothing.
     */
    public final WeakReference<Context> contextRef;
    public final String chooserTitle;
    public final String subject;
    public final String text;
    /**
     * Package to send to directly when installed; otherwise sendIntent shows a chooser.
     */
    public String targetPackage;
    /**
     * Shown by captureView and dismissed by ShareRunnable once the file is saved.
     */
    public ProgressDialog progressDialog;
    /**
     * When set and the target is WhatsApp, shareContent opens a chat with this number instead of
     * the send intent.
     */
    public String phone;

    public ShareHelper(Context context, String subject, String text, String chooserTitle) {
        this.targetPackage = "";
        this.phone = "";
        this.contextRef = new WeakReference<>(context);
        this.chooserTitle = chooserTitle;
        this.subject = subject;
        this.text = text;
    }

    public final void shareText() {
        shareContent("");
    }

    /**
     * Any exception from openWhatsAppChat, such as a missing WhatsApp activity, falls through to
     * the normal send intent.
     */
    public final void shareContent(String filePath) {
        if (phone.length() > 0) {
            try {
                if ("com.whatsapp".equals(targetPackage)) {
                    openWhatsAppChat();
                    return;
                }
            } catch (Exception e) {
                // fall back to the share intent
            }
        }
        sendIntent(filePath);
    }

    /**
     * The path is fixed at ImgShare.jpeg in the app's ScreenShot folder and is null if the context
     * is gone. The bitmap is placed in the watermark layout, measured exactly at screen size and
     * laid out at the measured width. Its height is the image height plus the header dimension,
     * e.g. 1080 wide with a 1500 image and a 120 header gives a 1080x1620 drawing cache. On
     * failure the raw bitmap is kept.
     */
    public final void saveWatermarkedImage(Bitmap finalBitmap) {
        Context context = contextRef.get();
        String screenShotFilePath = null;
        if (context != null) {
            String rootFolderName = context.getResources().getString(R.string.app_name);
            String screenshotDir = CTFileUtils.getAppDirectory(context, rootFolderName + File.separator + "ScreenShot").getPath();
            screenShotFilePath = screenshotDir + File.separator + "ImgShare.jpeg";
        }

        context = contextRef.get();
        if (context != null) {
            if (finalBitmap != null) {
                try {
                    Resources resources = context.getResources();
                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    /* Layout inflation */
                    View headerView = mInflater.inflate(R.layout.layout_header_watermark, null);
                    ImageView imgVW = headerView.findViewById(R.id.feed_image);
                    imgVW.setImageBitmap(finalBitmap);
                    // Enabled before layout so getDrawingCache can build from the laid-out view.
                    headerView.setDrawingCacheEnabled(true);
                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.EXACTLY);
                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.EXACTLY);
                    headerView.measure(widthMeasureSpec, heightMeasureSpec);
                    int headerEND = headerView.getMeasuredWidth();
                    // The layout height is not the measured full-screen height; it is the image's
                    // measured height plus the watermark header.
                    int headerTOP = imgVW.getMeasuredHeight() + resources.getDimensionPixelSize(R.dimen.watermark_header_height);
                    headerView.layout(0, 0, headerEND, headerTOP);
                    finalBitmap = headerView.getDrawingCache();
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("getBitmapFromLayout error:", e, true);
                }
            }
        }
        final String nFilePath = screenShotFilePath;
        final Bitmap savedBitmap = finalBitmap;
        // Saving runs on the I/O executor, and the share and dialog dismissal are then posted back
        // to the main executor.
        final Runnable runnable = () -> {
            // Written off the main thread, then shared from it.
            CTFileUtils.saveBitmapAsPng(nFilePath, savedBitmap);
            AppExecutors.getInstance().mainExecutor.execute(new ShareRunnable(this, nFilePath, 0));
        };
        AppExecutors.getInstance().ioExecutor.execute(runnable);
    }

    /**
     * The context must be an Activity containing R.id.msgLayout, since it is cast and searched
     * without a type check.
     */
    public final void captureView() {
        Context context = contextRef.get();
        if (context == null) return;
        Context currentContext = contextRef.get();
        if (currentContext instanceof Activity && !((Activity) currentContext).isFinishing()) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(currentContext);
                progressDialog.setMessage(AppUtils.translateToCharSequence(currentContext, "Loading.Please wait..."));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
        // Capture the message layout once it has been drawn
        View largeView = ((Activity) context).findViewById(R.id.msgLayout);
        // Posting defers the capture until the view has been measured, so BitmapCaptureRunnable
        // sees real dimensions.
        largeView.post(new BitmapCaptureRunnable(this, largeView));
    }

    /**
     * Builds a WhatsApp send link with the phone and the URL-encoded text, so "Hi there" becomes
     * "Hi+there". NEW_TASK is added for non-Activity contexts, which Android requires to start an
     * activity.
     */
    public final void openWhatsAppChat() {
        try {
            Context context = contextRef.get();
            if (context != null) {
                Intent sendIntent = new Intent("android.intent.action.VIEW");
                sendIntent.setPackage("com.whatsapp");
                String url = "https://api.whatsapp.com/send?phone=" + phone + "&text=" + URLEncoder.encode(text, "UTF-8");
                sendIntent.setData(Uri.parse(url));
                if (!(context instanceof Activity)) {
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(sendIntent);
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
    }

    public final void sendIntent(String filePath) {
        String title = chooserTitle;
        final Context context = contextRef.get();
        if (context != null) {
            Intent i = new Intent(Intent.ACTION_SEND);
            boolean isWhatsApp = "com.whatsapp".equals(targetPackage);
            String txt = text;
            if (isWhatsApp) {
                boolean whatsAppPresent = AppUtils.isAppInstalled(context, targetPackage);
                if (whatsAppPresent) {
                //[LONG MESSAGE]
                if ((filePath == null || filePath.length() == 0) && txt.length() > 1500) {
                    try {
                        Context currentContext = contextRef.get();
                        if (currentContext != null) {
                            Intent sendIntent = new Intent("android.intent.action.VIEW");
                            sendIntent.setPackage("com.whatsapp");
                            String url = "https://api.whatsapp.com/send?text=" + URLEncoder.encode(txt, "UTF-8");
                            sendIntent.setData(Uri.parse(url));
                            if (!(currentContext instanceof Activity)) {
                                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            currentContext.startActivity(sendIntent);
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is always supported
                    }
                }
                //[/LONG MESSAGE]
                i.setPackage("com.whatsapp");//If the user wants to share with a particular app
                }
            }
           i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            i.putExtra(Intent.EXTRA_SUBJECT, subject);
            i.putExtra(Intent.EXTRA_TEXT, txt);
            // An empty path names no existing file, so shareText always falls to text/plain.
            File file = new File(filePath);
            if (file.exists()) {
                i.setType("image/*");
                // The authority must match the provider declared as package name plus ".provider";
                // the read grant lets the receiving app open the URI.
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                i.putExtra(Intent.EXTRA_STREAM, uri);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                i.setType("text/plain");
            }
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                boolean appInstalled = AppUtils.isAppInstalled(context, targetPackage);
                if (appInstalled) {
                    i.setPackage(targetPackage);
                    context.startActivity(i);
                } else {
                    context.startActivity(Intent.createChooser(i, title));
                }
            } catch (ActivityNotFoundException ex) {
                context.startActivity(Intent.createChooser(i, title));
            }
        }
    }
}
