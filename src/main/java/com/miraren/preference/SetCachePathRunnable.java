/*
 * Writes a formatted external cache size into the extSize view and applies the app font; because
 * it touches views, CacheSizeTask posts it to the main executor.
 */
package com.miraren.preference;

import app.binding.StorageSettingsBinding;
import com.miraren.AppUtils;

public final class SetCachePathRunnable implements Runnable {
    public final ManageSpaceActivity activity;
    /**
     * Holds the formatted size text, not a file path.
     */
    public final String path;

    public SetCachePathRunnable(ManageSpaceActivity activity, String path){
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        StorageSettingsBinding binding = activity.binding;

        binding.extSize.setText(path);
        AppUtils.applyAppFont(binding.extSize);
    }
}
