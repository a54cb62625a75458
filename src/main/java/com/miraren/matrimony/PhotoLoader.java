/*
 * Runnable that finishes EditPremiumProfileActivity at once when there is no picked image URL;
 * otherwise it asks Glide to load the picked image as a bitmap into an EditPremiumPhotoTarget for
 * that activity.
 */
package com.miraren.matrimony;

import android.graphics.Bitmap;

public final class PhotoLoader implements Runnable {

    public final EditPremiumProfileActivity activity;

    public PhotoLoader(EditPremiumProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        EditPremiumProfileActivity activity = this.activity;
        if (activity.pickedImage == null || activity.pickedImage.imageUrl.length() == 0) {
            activity.dismissProgressDialog();
            activity.finishWithResult();
        } else {
            // The thumbnail is preferred, and the full image URL is used only when the thumbnail
            // URL is empty.
            String imageUrl = activity.pickedImage.thumbnailUrl.length() != 0
                    ? activity.pickedImage.thumbnailUrl
                    : activity.pickedImage.imageUrl;

            com.bumptech.glide.RequestBuilder<Bitmap> glideRequest =
                    com.bumptech.glide.Glide.with(activity.activity).asBitmap().load(imageUrl);

            EditPremiumPhotoTarget target = new EditPremiumPhotoTarget(activity);
            glideRequest.into(target);
        }
    }
}
