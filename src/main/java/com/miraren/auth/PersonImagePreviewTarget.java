package com.miraren.auth;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.miraren.R;

public final class PersonImagePreviewTarget extends SimpleTarget {
    public final NewRegActivity activity;

    public PersonImagePreviewTarget(NewRegActivity activity) {
        // Asks Glide for a 1500 by 1500 pixel target size.
        super(1500, 1500);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        // The view is looked up lazily, since the bitmap may arrive before the activity has stored
        // it.
        if (activity.personImage == null) {
            activity.personImage = activity.findViewById(R.id.imgPerson);
        }
        activity.personImage.setImageBitmap(bitmap);
    }
}
