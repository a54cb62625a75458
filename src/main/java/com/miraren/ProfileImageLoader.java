/*
 * Shows the picture from owner.profileData in the drawer. run looks up the Volley cache on
 * whatever thread calls it, then switches to the main executor. There it either starts a network
 * image request that reports to BitmapResponseListener or DrawerErrorListener, or draws the cached
 * bytes with Glide into a 200 dp square. A cache entry without data falls back to the white
 * profile icon.
 */
package com.miraren;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.android.volley.Cache;
import com.android.volley.Request;

import app.feed.AppExecutors;
import app.network.ImageRequest;
import app.network.VolleyManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads the profile image from Volley cache (or triggers a network fetch) and
 * applies it to the profile drawer ImageView on the main executor.
 */
public final class ProfileImageLoader implements Runnable {

    public final CTDrawerActivity owner;

    public ProfileImageLoader(CTDrawerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Swaps the "/Original/" path segment for "/480/", so ".../Original/p.jpg" becomes
        // ".../480/p.jpg". A URL without that segment is used unchanged, and the rewritten URL is
        // also the cache key.
        final String url = owner.profileData.ImageURL.replace("/Original/", "/480/");
        final Cache.Entry cached = VolleyCacheHelper.getCachedEntry(url);

        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A missing or expired entry is fetched again; setShouldCache lets Volley store
                // the reply under the same URL for the next call.
                if (cached == null || cached.isExpired()) {
                    BitmapResponseListener responseListener = new BitmapResponseListener(owner);
                    Bitmap.Config config = Bitmap.Config.ARGB_8888;
                    final ImageRequest imageRequest = new ImageRequest(
                            url,
                            responseListener,
                            new DrawerErrorListener(owner)
                    );
                    imageRequest.setShouldCache(true);
                    imageRequest.priority = Request.Priority.HIGH;
                    VolleyManager.getInstance().addToRequestQueue(imageRequest, "Request Person Image");
                } else {
                    byte[] imageData = cached.data;
                    if (imageData != null) {
                        // Skips the load when the activity is gone, since Glide cannot start a
                        // load for a destroyed activity.
                        if (owner.activityContext != null && !owner.activityContext.isDestroyed()) {
                            // Both sides use 200 dp converted to pixels, so Glide decodes the
                            // image to a square target of that size.
                            final int ImageWidth = AppUtils.dpToPixels(200);
                            final int ImageHeight = AppUtils.dpToPixels(200);
                            final RequestOptions options = new RequestOptions()
                                    .override(ImageWidth, ImageHeight);
                            com.bumptech.glide.Glide.with(owner.activityContext)
                                    .as(Drawable.class)
                                    .load(imageData)
                                    .apply(options)
                                    .into(owner.profileImage);
                        }
                    } else {
                        owner.profileImage.setImageDrawable(
                                owner.getResources().getDrawable(R.drawable.ic_profile_white));
                    }
                }
            }
        });
    }
}
