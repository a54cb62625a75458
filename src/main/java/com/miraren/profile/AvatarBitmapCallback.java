/*
 * Takes the bitmap produced by app.network.ImageLoader and shows it in the given ImageView after
 * AppUtils.scaleBitmap, with a width and a height of 50 dp converted to pixels. A null bitmap puts
 * the loader's loadingImage resource in the view instead, set through
 * AppUtils.setImageResourceSafe with the activity's host.
 */
package com.miraren.profile;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.miraren.AppUtils;

/** Callback to set member avatar bitmap. */
public final class AvatarBitmapCallback implements app.network.ImageLoader.BitmapCallback {
    public final TrackMSActivity activity;
    /**
     * Only its loadingImage field is read, as the fallback when a load yields no bitmap.
     */
    public final app.network.ImageLoader imageSource;
    public final ImageView imageView;

    public AvatarBitmapCallback(
            TrackMSActivity activity,
            app.network.ImageLoader source,
            ImageView view
    ) {
        this.activity = activity;
        this.imageSource = source;
        this.imageView = view;
    }

    @Override
    public void onBitmapLoaded(
            Bitmap bmp
    ) {
        TrackMSActivity activity = this.activity;
        ImageView imageView = this.imageView;
        // On a null bitmap the method returns early, so no scaling is attempted.
        if(bmp == null)
        {
            AppUtils.setImageResourceSafe(activity.host, imageSource.loadingImage, imageView);
            return;

        }

        // Width and height both come from AppUtils.dpToPixels(50).
        bmp = AppUtils.scaleBitmap(bmp, AppUtils.dpToPixels(50), AppUtils.dpToPixels(50));
        imageView.setImageBitmap(bmp);
    }
}
