/*
 * Opens the multi-image picker once permission is granted and seeds it with the images already
 * attached to the message. The activity's path map and selected-path list are cleared and then
 * refilled from imageInfoList, so they match that list when the picker starts. Retry and denial do
 * nothing.
 */
package com.miraren.imgpicker;

import com.miraren.R;

import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.FishBunCreator;
import app.collections.ListUtils;
import app.permissions.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * After permission is granted, rebuilds the path map and selected paths from the current images,
 * then passes the paths to the FishBun picker.
 */
public final class ImagePickerCallback implements PermissionHelper.Callback {
    public final SendMessageActivity activity;

    public ImagePickerCallback(SendMessageActivity sendMessageActivity) {
        this.activity = sendMessageActivity;
    }

    @Override
    public void onAllowed() {
        SendMessageActivity sendMessageActivity = this.activity;
        HashMap<String, ImageInfo> imageInfoByPath = sendMessageActivity.imageInfoByPath;
        // Clearing first keeps entries from an earlier picker session out of this one; a null map
        // or list is skipped here.
        if (imageInfoByPath != null) {
            imageInfoByPath.clear();
        }
        ArrayList<String> selectedPaths = sendMessageActivity.selectedPaths;
        if (selectedPaths != null) {
            selectedPaths.clear();
        }
        ArrayList<ImageInfo> imageInfoList = sendMessageActivity.imageInfoList;
        if (imageInfoList != null) {
            // With more than one image, the entry returned by getFromEnd(1, ...) is checked, and
            // an uploadStatus of 1 there calls removeFeaturedPlaceholder before the paths are
            // gathered.
            if (imageInfoList.size() > 1 && ((ImageInfo) ListUtils.getFromEnd(1, sendMessageActivity.imageInfoList)).uploadStatus == 1) {
                sendMessageActivity.removeFeaturedPlaceholder();
            }
            Iterator<ImageInfo> it = sendMessageActivity.imageInfoList.iterator();
            while (it.hasNext()) {
                ImageInfo imageInfo = it.next();
                // Null entries are skipped; an entry with a null imageUrl still goes into the map
                // under a null key but adds nothing to the selected paths.
                if (imageInfo != null) {
                    imageInfoByPath.put(imageInfo.imageUrl, imageInfo);
                    String url = imageInfo.imageUrl;
                    if (url != null) {
                        ArrayList<String> paths = sendMessageActivity.selectedPaths;
                        if (paths != null) {
                            paths.add(url);
                        }
                    }
                }
            }
        }
        FishBunCreator creator = FishBun.with(sendMessageActivity.selfActivity);
        // The picker allows at most 15 selected images.
        creator.setMaxCount(15);
        int color = sendMessageActivity.getResources().getColor(R.color.colorPrimary);
        int colorDark = sendMessageActivity.getResources().getColor(R.color.colorPrimaryDark);
        // selectedPaths is passed by reference, so the picked paths replace its content.
        creator.setActionBarColor(color, colorDark).setSelectedImages(sendMessageActivity.selectedPaths);
        // startAlbum opens the picker; this callback does not receive the images picked there.
        creator.startAlbum();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onDenied() {
    }
}
