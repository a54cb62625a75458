/*
 * Progress listener that ignores every cache-pruning progress update it receives.
 */
package com.miraren.inbox;

import com.miraren.CTFileUtils;

public final class CacheProgressListener implements CTFileUtils.ProgressListener {

    @Override
    public void onProgress(int percent) {}
}
