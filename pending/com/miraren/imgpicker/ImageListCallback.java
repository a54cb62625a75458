package com.miraren.imgpicker;

import com.miraren.R;

import app.permissions.PermissionHelper;

//============================================
public final class ImageListCallback implements PermissionHelper.Callback  {
    public final MainActivity activity;

    //============================================
    public ImageListCallback(final MainActivity activity) {
        this.activity = activity;
    }


    //============================================
    @Override
    public final void onAllowed() {
        // Both collections are cleared first, so repeated grants do not add duplicates. A repeated
        // imageUrl keeps the last info in the map but both entries in the list.
        activity.infoByPath.clear();
        activity.imagePaths.clear();
        for(ImageInfo info : activity.imageInfos) {
            activity.infoByPath.put(info.imageUrl, info);
            activity.imagePaths.add(info.imageUrl);
        }

        eb.a_2.a(activity.activity);
        eb.a_2.a_3 palette = eb.a_2.a_3.b(15);
        // The picker receives the same list of paths that was built above.
        palette.a(activity.getResources().getColor(R.color.colorPrimary), activity.getResources().getColor(R.color.colorPrimaryDark)).a = activity.imagePaths;
        int ignoredValue = ib.a_2.a;
        eb.a_2.a.c();
    }


    //============================================
    @Override
    public final void onDenied() {}


    //============================================
    @Override
    public final void onRetry() {
    }
}
