package com.miraren.profile;

import com.miraren.R;
import app.permissions.PermissionHelper;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.FishBunCreator;

import java.util.ArrayList;

/**
 * After permission is granted, clears the owner's labels and passes that same list to the image
 * picker as its selected images (one at most); the picked path comes back to the host activity.
 * Retry and denial do nothing.
 */
public final class PickerListener implements PermissionHelper.Callback {
    public final FullProfileAdapter owner;

    public PickerListener(FullProfileAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onAllowed() {
        ArrayList<String> labels = this.owner.labels;
        labels.clear();
        androidx.fragment.app.FragmentActivity fragmentRef = this.owner.fragment;
        FishBunCreator picker = FishBun.with(fragmentRef);
        picker.setMaxCount(1);
        int color = fragmentRef.getResources().getColor(R.color.colorPrimary);
        int colorDark = fragmentRef.getResources().getColor(R.color.colorPrimaryDark);
        picker.setActionBarColor(color, colorDark).setSelectedImages(labels);
        picker.startAlbum();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onDenied() {
    }

}
