/*
 * Deletes both stored copies of a translation file: the assetsfiles file named from the URL's hash
 * and the Volley cache entry keyed by the URL, so the next load fetches it again.
 */
package com.miraren.translation;

import android.content.Context;

import com.miraren.AppUtils;
import com.miraren.CTFileUtils;
import com.miraren.VVPollApp;

import app.network.VolleyManager;

public final class ClearCacheTask implements Runnable {

    public final String url;

    public ClearCacheTask(String string) {
        this.url = string;
    }

    @Override
    public void run() {
        Context context = VVPollApp.instance.getApplicationContext();
        CTFileUtils.deleteFileAtPath(CTFileUtils.getFilePath(context, "assetsfiles", AppUtils.hashStringToId(url)));
        VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
    }
}
