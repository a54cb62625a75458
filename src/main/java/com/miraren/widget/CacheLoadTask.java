/*
 * Looks up a page URL in the Volley cache off the main thread, then passes the result to
 * CacheDataLoadTask on the main executor, where the WebView may be touched. The URL is held in a
 * one-element array that both tasks share, so any rewrite made here is the URL that
 * CacheDataLoadTask loads.
 */
package com.miraren.widget;

import android.net.Uri;

import app.feed.AppExecutors;

import com.android.volley.Cache;
import com.miraren.AppUtils;
import com.miraren.VolleyCacheProvider;

public final class CacheLoadTask implements Runnable
{
    public final MessageWebView webView;

    public final String[] urlHolder;

    public CacheLoadTask(MessageWebView webView, String[] urlHolder)
    {
        this.webView = webView;
        this.urlHolder = urlHolder;
    }

    @Override
    public void run()
    {
        final String[] urlHolder = this.urlHolder;

        // Example: .../Site/a becomes .../Site/a?RightNow=<key>, and .../Site/a?x=1 becomes
        // .../Site/a?x=1&RightNow=<key>. A URL that already has RightNow is left as it is.
        if (urlHolder[0].contains("/Site/"))
        {
            Uri uri = Uri.parse(urlHolder[0]);

            if (uri.getQueryParameter("RightNow") == null)
            {
                StringBuilder sb = new StringBuilder();
                sb.append(urlHolder[0]);

                sb.append(uri.getEncodedQuery() == null ? "?" : "&");

                sb.append("RightNow=");
                sb.append(AppUtils.getTenMinuteKey());

                urlHolder[0] = sb.toString();
            }
        }

        Cache.Entry entry = VolleyCacheProvider.getCache().get(urlHolder[0]);

        AppExecutors.getInstance().mainExecutor.execute(new CacheDataLoadTask(this,entry));
    }
}
