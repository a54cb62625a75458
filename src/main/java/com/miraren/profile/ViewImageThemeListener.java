/*
 * When the photo upload sheet's option is selected, opens the FishBun album picker for a single
 * image, with the app's primary colours on the action bar.
 */
package com.miraren.profile;

import com.miraren.R;

import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.FishBunCreator;

public final class ViewImageThemeListener implements PhotoUploadInfoSheet.PhotoUploadListener {
    public final ViewImageActivity activity;

    public ViewImageThemeListener(ViewImageActivity viewImageActivity) {
        this.activity = viewImageActivity;
    }

    @Override
    public final void onSelected() {
        ViewImageActivity viewImageActivity = this.activity;
        FishBunCreator picker = FishBun.with(viewImageActivity.context);
        // imagePaths is passed as the already selected images, so the picker opens with them
        // marked.
        picker.setMaxCount(1).setActionBarColor(viewImageActivity.getResources().getColor(R.color.colorPrimary), viewImageActivity.getResources().getColor(R.color.colorPrimaryDark)).setSelectedImages(viewImageActivity.imagePaths);
        picker.startAlbum();
    }
}
