/*
 * Receives the downloaded bitmap for a family member's menu item and sets it, cropped with a
 * border colour, as that item's icon.
 */
package com.miraren;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;

import com.android.volley.Response;

public final class FamilyImageResponseListener implements Response.Listener<Bitmap>
{
    public final CTDrawerActivity activity;
    /**
     * Holds the border colour: FamilyImageLoader passes its chosen colour here, and onResponse
     * hands it to getCroppedBitmap.
     */
    public final int menuItemId;
    public final MenuItem menuItem;

    public FamilyImageResponseListener(final CTDrawerActivity a_activity, final int i, final MenuItem m) {
        this.activity = a_activity;
        this.menuItemId = i;
        this.menuItem = m;
    }

    @Override
    public final void onResponse(Bitmap img)
    {
        BitmapDrawable bm = new BitmapDrawable(activity.getResources(), AppUtils.getCroppedBitmap(img, menuItemId));
        menuItem.setIcon(bm);
    }
}
