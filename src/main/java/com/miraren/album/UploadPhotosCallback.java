/*
 * Opens the FishBun gallery picker with the upload screen's current photos preselected, capped at
 * the activity's maxPhotos. Before launching, it empties the activity's URL-to-ImageInfo cache and
 * its path list, then refills both from the thumbnail adapter in list order, skipping null
 * entries.
 */
package com.miraren.album;

import app.permissions.PermissionHelper;
import com.miraren.R;
import com.miraren.imgpicker.ImageInfo;

import java.util.ArrayList;

public final class UploadPhotosCallback implements PermissionHelper.Callback {

    public final UploadPhotosActivity activity;

    public UploadPhotosCallback(UploadPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAllowed() {
        if (activity.imageInfoCache != null)
            activity.imageInfoCache.clear();

        if (activity.photoPaths != null)
            activity.photoPaths.clear();

        ArrayList<ImageInfo> photos = ((UploadPhotoAdapter) activity.thumbnailList.getAdapter()).photos;
        if (photos != null) {
            for (ImageInfo b : photos) {
                if (b != null) {
                    activity.imageInfoCache.put(b.imageUrl, b);
                    String url = b.imageUrl;
                    // Entries with a null URL are still cached but not preselected; for example,
                    // three photos, one with a null URL, give two preselected paths.
                    if (url != null && activity.photoPaths != null)
                        activity.photoPaths.add(url);
                }
            }
        }

        com.sangcomz.fishbun.FishBunCreator builder = com.sangcomz.fishbun.FishBun.with(activity.activity);
        builder.setMaxCount(activity.maxPhotos);
        builder.setActionBarColor(
                activity.getResources().getColor(R.color.colorPrimary),
                activity.getResources().getColor(R.color.colorPrimaryDark)
        ).setSelectedImages(activity.photoPaths);
        builder.startAlbum();
    }

    @Override
    public final void onDenied() {
    }

    @Override
    public final void onRetry() {
    }
}
