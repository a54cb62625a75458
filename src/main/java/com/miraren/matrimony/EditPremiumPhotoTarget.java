/*
 * Glide target that takes a decoded profile photo and uploads it through ProfileApi, with a
 * ProfilePhotoApiListener bound to the same activity receiving the upload result. The 1500 and
 * 1500 passed to SimpleTarget are the width and height requested from Glide. If Glide cannot load
 * the image, the activity's progress dialog is dismissed and the err_msg string is shown as a
 * short toast, so the upload is never started.
 */
package com.miraren.matrimony;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.miraren.R;
import com.miraren.profile.ProfileApi;

import java.util.HashMap;

public final class EditPremiumPhotoTarget extends SimpleTarget<Bitmap> {
    public final EditPremiumProfileActivity activity;

    public EditPremiumPhotoTarget(EditPremiumProfileActivity activity) {
        super(1500, 1500);
        this.activity = activity;
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        EditPremiumProfileActivity editActivity = activity;
        editActivity.dismissProgressDialog();
        androidx.appcompat.app.AppCompatActivity baseActivity = editActivity.activity;
        String msg = baseActivity.getResources().getString(R.string.err_msg);
        AppUtils.showToast(baseActivity, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onResourceReady(Bitmap o, Transition<? super Bitmap> transition) {
        Bitmap bitmap = (Bitmap)o;
        EditPremiumProfileActivity editActivity = activity;
        
        try {
            HashMap<String, Bitmap> imagesMap = new HashMap<>();
            // The upload carries a map with a single entry, and File_imgPerson_1 is the key that
            // requestUploadPhoto receives for the bitmap.
            imagesMap.put("File_imgPerson_1", bitmap);
            new ProfileApi(editActivity.activity, new ProfilePhotoApiListener(editActivity), editActivity.profileId, true)
                   .requestUploadPhoto("Request upload profile photo", imagesMap);
        } catch (Exception e) {
            // Exceptions from building or starting the upload are logged with this label and are
            // not rethrown to Glide.
            ActivityLogger.logErrorReport("EditPremiumProfileActivity uploadPhoto error :", e, true);
        }
    }
}
