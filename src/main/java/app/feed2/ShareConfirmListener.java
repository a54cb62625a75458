/*
 * Receives the answer to a share prompt, hides the share task's progress dialog, and launches the
 * share aimed at the task's chosen app. The share uses the feed title, the task's message and its
 * image path.
 */
package app.feed2;

import android.content.Context;

import com.miraren.ResultCallback;
import app.share.ShareHelper;

public final class ShareConfirmListener implements ResultCallback {
   public final Context context;
   public final ShareFeedTask owner;

   public ShareConfirmListener(ShareFeedTask owner, Context context) {
      this.owner = owner;
      this.context = context;
   }

   @Override
   public final void onResult(Object object) {
      this.owner.dismissProgress();
      // Only a Boolean false clears the image path for a text-only share; true, null or any other
      // object keeps the image.
      boolean bIsBasicShare = object instanceof Boolean && !((Boolean) object);
      if (bIsBasicShare) {
         this.owner.imagePath = "";
      }

      String subject = this.owner.feed.Title;
      String message = this.owner.shareMessage;
      String imagePath = this.owner.imagePath;
      ShareHelper share = new ShareHelper(this.context, subject, message, "Share message");
      share.targetPackage = this.owner.shareAction;
      share.shareContent(imagePath);
   }
}
