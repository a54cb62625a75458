/*
 * Permission callback that, once access is allowed, rebuilds MainActivity's path map and path list
 * from its current image infos. It then opens the FishBun album picker with those paths
 * preselected and a limit of 15 images. Denial and retry do nothing.
 */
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
        // Both collections are cleared first, so images dropped since the last pick are not
        // preselected again.
        activity.infoByPath.clear();
        activity.imagePaths.clear();
        for(ImageInfo info : activity.imageInfos) {
            activity.infoByPath.put(info.imageUrl, info);
            activity.imagePaths.add(info.imageUrl);
        }

        com.sangcomz.fishbun.FishBunCreator picker = com.sangcomz.fishbun.FishBun.with(activity.activity);
        picker.setMaxCount(15);
        // The action bar uses the primary and dark primary colours, and the preselection is the
        // path list built just above.
        picker.setActionBarColor(activity.getResources().getColor(R.color.colorPrimary), activity.getResources().getColor(R.color.colorPrimaryDark)).setSelectedImages(activity.imagePaths);
        picker.startAlbum();
    }


    //============================================
    @Override
    public final void onDenied() {}


    //============================================
    @Override
    public final void onRetry() {
    }
}
