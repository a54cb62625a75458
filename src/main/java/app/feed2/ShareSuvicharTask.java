/*
 * Builds and shares a daily Suvichar card off the UI thread. onPreExecute shows a progress dialog.
 * doInBackground downloads the Suvichar image, adds the logged-in member's photo and name when
 * they can be fetched, and composes the share text with any community share message. onPostExecute
 * renders the card layout to a bitmap, then either saves it and continues through ShareCallback,
 * or shares text only if rendering fails. The Context is held weakly and must be an Activity,
 * since it is cast to Activity before each use.
 */
package app.feed2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.miraren.CTFileUtils;
import com.miraren.AppUtils;
import com.miraren.CommunityInfoFetcher;
import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileApi;
import com.miraren.translation.CTLangManager;

import app.model.ConfigManager;
import app.model.ImageTextPair;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.network.ImageRequest;
import app.network.VolleyManager;
import app.share.ShareHelper;
import app.tasks.SaveBitmapTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ShareSuvicharTask extends AsyncTask {
   /**
    * Held weakly so a pending task does not keep its Activity alive; every use rechecks it for
    * null.
    */
   public final WeakReference<Context> contextRef;
   public ProgressDialog progressDialog;
   /**
    * Holds the caption passed in until doInBackground replaces it with the composed share text.
    */
   public String message;
   /**
    * File the rendered card is saved to; empty for a text-only share.
    */
   public String sharePath;
   /**
    * Package of the app the share is aimed at, fixed for the task's life.
    */
   public final String packageName;

   public ShareSuvicharTask(Context context, String message) {
      this(context, message, "com.whatsapp");
   }

   public ShareSuvicharTask(Context context, String message, String packageName) {
      this.contextRef = new WeakReference<>(context);
      this.message = message;
      this.packageName = packageName;
   }

   @Override
   public final void onPreExecute() {
      Context context = this.contextRef.get();
      if (context != null && !((Activity)context).isFinishing()) {
         // A dialog that is already showing is reused rather than stacked.
         if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setMessage(AppUtils.translateToCharSequence(context, "Loading.Please wait..."));
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
         }

      }
   }

   @Override
   public final Object doInBackground(Object[] voids) {
      ImageTextPair imagePair = new ImageTextPair();
      // Blocking loads are acceptable here because this runs on the background thread; a null
      // image skips the profile header entirely.
      Bitmap suvichar = loadBitmap(VVPollApp.getResourceUrlPrefix() + "/Images/Suvichar.jpg");
      imagePair.image = suvichar;
      imagePair.caption = this.message;
      if (suvichar != null && AppUtils.isMemberLoggedIn()) {
         ProfileInfo profile = ProfileRepository.getInstance().getProfile();
         if (profile != null) {
            long profileId = profile.ProfileID;
            Context contextTemp = this.contextRef.get();
            GetJSONResponseHelper.GetBasicProfileResponse result;
            // The Activity may be gone by now, in which case the profile header is skipped.
            if (contextTemp == null) {
               result = null;
            } else {
               result = new ProfileApi(contextTemp, null, profileId, false).fetchBasicProfile(true);
            }
            // Without a profile result the card keeps only the Suvichar image and caption.
            if (result != null) {
               imagePair.thumbnail = loadBitmap(result.ImageURL90);
               imagePair.title = result.FullName;
            }
         }
      }

      String phonetic = "\u24b8\u24c9 ";
      String message = CTLangManager.getInstance().translate("Today's Suvichar");
      String shareString = phonetic + message;
      Context context = this.contextRef.get();
      if (context != null) {
         CommunityInfoFetcher loader = new CommunityInfoFetcher(context);
         loader.src = "Suvichar";
         ConfigManager configManager = ConfigManager.getInstance();
         int communityId = configManager.config.CommunityID;
         // A non-empty community message is framed by dash rules below the title: title, blank
         // line, rule, message, rule.
         String smessage = loader.getShareMessage(communityId);
         if (smessage.length() > 0) {
            shareString = shareString + "\n\n----------------------------------------\n" + smessage + "\n----------------------------------------";
         }
      }

      // From here message holds the full share text; imagePair.caption keeps the original caption.
      this.message = shareString;
      return imagePair;
   }

   @Override
   public final void onPostExecute(Object object) {
      ImageTextPair imagePair = (ImageTextPair)object;
      Context context = this.contextRef.get();
      // Nothing is logged or shared once the Activity is gone or finishing.
      if (context != null && !((Activity)context).isFinishing()) {
         ActivityLogger.logActivityEvent(context, "ct_feed_suvichar_share", true);
         Context liveContext = this.contextRef.get();
         if (liveContext != null && !((Activity)liveContext).isFinishing()) {
            Context folderContext = this.contextRef.get();
            // Falls back to empty if the Activity finished between the checks.
            String folderPath = "";
            if (folderContext != null && !((Activity)folderContext).isFinishing()) {
               StringBuilder path = new StringBuilder();
               String appDirectory = folderContext.getResources().getString(R.string.app_name);
               // Each share writes to the same ImgShare.jpeg name inside the ScreenShot folder
               // returned by CTFileUtils.
               path.append(CTFileUtils.getAppDirectory(folderContext, appDirectory + File.separator + "ScreenShot"));
               path.append(File.separator);
               path.append("ImgShare.jpeg");
               folderPath = path.toString();
            }

            this.sharePath = folderPath;
            // The card layout is drawn from imagePair, and the rendered bitmap then replaces the
            // raw Suvichar image.
            Bitmap bitmap = AppUtils.getFeedLayoutAsBitmap(liveContext, R.layout.layout_share_suvichar, imagePair);
            imagePair.image = bitmap;
            if (bitmap != null) {
               // ShareCallback receives this task and the live Context to continue the share once
               // the save completes.
               SaveBitmapTask task = new SaveBitmapTask(this.sharePath, bitmap, new ShareCallback(this, liveContext));
               task.execute(new Void[0]);
            }
            else {
               // No rendered image: share the text only
               this.dismissProgress();
               // An empty path makes ShareHelper share the text without an image.
               this.sharePath = "";
               String name = AppUtils.getAppName(liveContext);
               String header = name + " Suvichar";
               String message = this.message;
               String path = this.sharePath;
               String title = "Share message";
               ShareHelper share = new ShareHelper(liveContext, header, message, title);
               share.targetPackage = this.packageName;
               share.shareContent(path);
            }

         } else {
            this.dismissProgress();
         }
      }
   }

   public final void dismissProgress() {
      Context context = this.contextRef.get();
      // The dialog is dismissed unless the Activity is gone or destroyed, so a finishing
      // Activity does not leak it. Clearing the field lets onPreExecute create a fresh dialog.
      if (context != null && !((Activity)context).isDestroyed()) {
         if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
         }

      }
   }

   /**
    * Fetches an image synchronously and blocks for up to 60 seconds, so it must not run on the UI
    * thread. It returns null for a null or empty URL, a timeout or any failure.
    */
   public static Bitmap loadBitmap(String imageUrl) {
      Bitmap bitmap = null;
      int timeoutSeconds = 60;
      if (imageUrl != null && imageUrl.length() != 0) {
         try {
            // Use the cached image while it is fresh, otherwise fetch it synchronously
            Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(imageUrl);
            if (entry != null && !entry.isExpired()) {
               byte[] imageBytes = entry.data;
               // decodeByteArray returns null if the cached bytes do not form a decodable image.
               bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            }
            else {
               RequestFuture future = RequestFuture.newFuture();
               Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
               Request<Bitmap> request = new ImageRequest(imageUrl, future, future);
               // Caching the response lets a later call for the same URL take the cache branch
               // above.
               request.setShouldCache(true);
               VolleyManager.getInstance().addToRequestQueue(request, "Req Share Image");

               try {
                  // The future serves as both success and error listener, so get() returns the
                  // bitmap or throws ExecutionException on a request error.
                  bitmap = (Bitmap)future.get((long)timeoutSeconds, TimeUnit.SECONDS);
               }
               catch (InterruptedException | ExecutionException | TimeoutException ex) {
                  Exception e = ex;
               }
            }
         }
         catch (Exception ex) {
            ActivityLogger.logErrorReport("MessageFeedAdapter loadBitmapFromUrl error :", ex, true);
         }
      }

      return bitmap;
   }
}
