package com.miraren.auth;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;

/**
 * Receives the registration photo, decoded at most 1500 x 1500, and sends the form with it as the
 * multipart "Photo" part.
 */
public final class PersonImageTarget extends SimpleTarget<Bitmap> {
    public final NewRegActivity activity;
    public final HashMap requestParams;

    public PersonImageTarget(NewRegActivity activity, HashMap requestParams) {
        super(1500, 1500);
        this.activity = activity;
        this.requestParams = requestParams;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        HashMap<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("Photo", resource);
        activity.submitRegistration(requestParams, bodyParams);
    }
}
