/*
 * Glide target that receives a loaded bitmap and uploads it through ProfileApi, with
 * UploadResponseListener handling the reply. The activity's imageType chooses both the request key
 * and the file name the bitmap is sent under. A failed load dismisses the progress dialog and
 * shows the generic error toast instead.
 */
package com.miraren.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.ActivityLogger;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;

public final class ImageUploadCallback extends SimpleTarget {

    public final ImageOperationActivity activity;

    public ImageUploadCallback(ImageOperationActivity activity) {
        // Asks Glide for a resource sized 1500 by 1500 pixels.
        super(1500, 1500);
        this.activity = activity;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {

        ImageOperationActivity self = activity;
        self.dismissProgressDialog();
        Context context = self.activity;
        String message = context.getResources().getString(R.string.err_msg);
        AppUtils.showToast(context, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        ImageOperationActivity self = activity;

        try {
            String requestKey = "";
            HashMap<String, Bitmap> files = new HashMap<>();
            // Only "Profile Photo" and "Business Logo" are matched. Any other imageType leaves an
            // empty key and an empty file map, and the request is still made with them.
            if (self.imageType.equals("Profile Photo")) {
                requestKey = "Request upload profile photo";
                files.put("ProfilePhoto.jpg", bitmap);
            } else if (self.imageType.equals("Business Logo")) {
                requestKey = "Request upload business logo";
                files.put("businessLogo.jpg", bitmap);
            }
            ProfileApi api = new ProfileApi(self.activity,
                    new UploadResponseListener(self), self.profileId, true);
            api.requestUploadPhoto(requestKey, files);
        } catch (Exception e) {
            // Exceptions while building or sending the request are logged, not rethrown.
            ActivityLogger.logErrorReport("ImageOperationActivity uploadPhoto error :", e, true);
        }
    }
}
