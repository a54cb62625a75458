/*
 * Volley success callback for a chosen photo. It replaces NewRegActivity's selectedImage with a
 * new ImageInfo whose localPath is the file name given at construction, then calls setPersonImage.
 */
package com.miraren.auth;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.miraren.imgpicker.ImageInfo;

public final class NewRegPhotoListener implements Response.Listener {
    public final String fileName;
    public final NewRegActivity activity;

    public NewRegPhotoListener(NewRegActivity activity, String str) {
        this.activity = activity;
        this.fileName = str;
    }

    @Override
    public void onResponse(Object obj) {
        // The response has to be a Bitmap or null, or this cast throws ClassCastException.
        Bitmap bitmap = (Bitmap) obj;
        NewRegActivity host = this.activity;
        host.selectedImage = new ImageInfo();
        host.selectedImage.localPath = this.fileName;
        host.setPersonImage();
    }
}
