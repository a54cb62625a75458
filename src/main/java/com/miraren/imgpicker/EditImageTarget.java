/*
 * Glide target that asks for the chosen image as a bitmap at 1500 by 1500 and puts it into the
 * crop view of its EditImageActivity, or shows a toast if loading fails.
 */
package com.miraren.imgpicker;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.canhub.cropper.CropImageView;
import com.miraren.AppUtils;

public final class EditImageTarget
extends com.bumptech.glide.request.target.SimpleTarget<Bitmap>
{
    public final EditImageActivity activity;

    public EditImageTarget(EditImageActivity activity) {
        super(1500, 1500);
        this.activity = activity;
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        AppUtils.showToast(this.activity.activity, "Invalid Image,Please select other one.", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        EditImageActivity parent = this.activity;
        parent.cropView.setImageBitmap((Bitmap)resource);
        CropImageView cropImageView = parent.cropView;
        // The crop rectangle is set to the whole image rect, so the first crop covers the full
        // bitmap.
        Rect rect = cropImageView.getWholeImageRect();
        cropImageView.setCropRect(rect);
        // The rotation is imageInfo.scale cast to int, which drops any fraction; for example, 90.6
        // becomes 90.
        parent.cropView.rotateImage((int)parent.imageInfo.scale);
    }

}
