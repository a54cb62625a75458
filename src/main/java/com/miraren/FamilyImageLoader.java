/*
 * Sets a drawer menu item's icon to a family member's photo, cropped with a coloured border. run
 * picks the colour from the relation name and reads the photo URL's entry in the shared Volley
 * cache. It then posts the UI work to the main executor. A present, unexpired entry is decoded and
 * shown at once. Otherwise a loading image is shown and a high-priority ImageRequest is queued,
 * whose FamilyImageResponseListener sets the icon when the bitmap arrives.
 */
package com.miraren;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.model.json.GetJSONResponseHelper;

import app.feed.AppExecutors;
import app.network.VolleyManager;
import app.network.ImageRequest;

public final class FamilyImageLoader implements Runnable
{
    public final CTDrawerActivity activity;
    public final GetJSONResponseHelper.FamilyRelative relation;
    public final MenuItem menuItem;
    public FamilyImageLoader(final CTDrawerActivity a_activity, final GetJSONResponseHelper.FamilyRelative member, final MenuItem item) {
        this.activity = a_activity;
        this.relation = member;
        this.menuItem = item;
    }

    @Override
    public final void run()
    {
        final Cache cache = VolleyCacheProvider.getCache();
        final Cache.Entry cacheEntry = cache.get(relation.Photo);
        // Names are compared exactly and case-sensitively, so any spelling not listed gets
        // colorAccent; Relation must be non-null.
        final int color;
        // Male relations get the blue border, all others the accent colour
        if(relation.Relation.equals("Father") || relation.Relation.equals("Son") || relation.Relation.equals("Brother") || relation.Relation.equals("Husband")
                || relation.Relation.equals("પિતા") || relation.Relation.equals("પુત્ર") || relation.Relation.equals("ભાઈ") || relation.Relation.equals("પતિ")
                || relation.Relation.equals("पिता") || relation.Relation.equals("पुत्र") || relation.Relation.equals("भाइ") || relation.Relation.equals("भाई")
                || relation.Relation.equals("बाबा") || relation.Relation.equals("मुलगा") || relation.Relation.equals("भाऊ") || relation.Relation.equals("पति")) {
            color = activity.getResources().getColor(R.color.blue);
        } else {
            color = activity.getResources().getColor(R.color.colorAccent);
        }
        // MenuItem icons are changed on the main thread, so both the cached path and the request
        // start run there.
        AppExecutors.getInstance().mainExecutor.execute(new Runnable()
        {
            @Override
            public final void run()
            {
                if (cacheEntry == null || cacheEntry.isExpired())
                {
                    menuItem.setIcon(R.drawable.loading_img);
                    ImageRequest request = new ImageRequest(relation.Photo, new FamilyImageResponseListener(activity, color, menuItem), null);
                    // Caching lets the downloaded image reach the cache read at the top of run, so
                    // a later run can take the decode path until the entry expires.
                    request.setShouldCache(true);
                    request.priority = Request.Priority.HIGH;
                    VolleyManager.getInstance().addToRequestQueue(request, "Request Family Image");
                }
                else
                {
                    byte[] imageData = cacheEntry.data;
                    // The whole cached byte array is decoded; cacheEntry.data must hold image
                    // bytes.
                    Bitmap imgBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                    menuItem.setIcon(new BitmapDrawable(activity.getResources(), AppUtils.getCroppedBitmap(imgBitmap, color)));
                }
            }
        });
    }
}
