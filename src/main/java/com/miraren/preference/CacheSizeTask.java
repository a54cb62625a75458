/*
 * Measures the activity's storageDir, formats the byte count and hands the text to
 * SetCachePathRunnable on the main executor, which writes it into the extSize view; the measuring
 * runs on the calling thread.
 */
package com.miraren.preference;

import app.feed.AppExecutors;
import com.miraren.CTFileUtils;

public final class CacheSizeTask implements Runnable {

    public final ManageSpaceActivity activity;

    public CacheSizeTask(ManageSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String externalCacheSize = CTFileUtils.formatFileSize(CTFileUtils.getFolderSize(activity.storageDir));

        AppExecutors.getInstance().mainExecutor.execute(new SetCachePathRunnable(activity, externalCacheSize));
    }

}
