package com.miraren.profile;

import com.miraren.R;
import app.permissions.PermissionHelper;
import picker.ColorUtils;

import java.util.ArrayList;

/**
 * After permission is granted, clears the owner's labels and passes that same list as
 * selectedItems, so the palette's selections land in owner.labels. Retry and denial do nothing.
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
        androidx.fragment.app.t_2 fragmentRef = this.owner.fragment;
        ColorUtils.attach(fragmentRef);
        ColorUtils.ColorPalette.setCount(1);
        int color = fragmentRef.getResources().getColor(R.color.colorPrimary);
        int colorDark = fragmentRef.getResources().getColor(R.color.colorPrimaryDark);
        ColorUtils.ColorPalette.setColors(color, colorDark).selectedItems = labels;
        ColorUtils.ColorPalette palette = ColorUtils.current;
        palette.mode = 2;
        palette.start();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onDenied() {
    }

}
