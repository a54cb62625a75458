/*
 * Renders the result of a cache lookup into the WebView held by a CacheLoadTask. A cached entry's
 * bytes become an HTML page whose base and history URL is the looked-up URL, and a cache miss
 * falls back to a normal network load of that URL.
 */
package com.miraren.widget;

import android.webkit.WebView;

import com.android.volley.Cache;

public final class CacheDataLoadTask implements Runnable
{
    private final CacheLoadTask cacheLoadTask;

    private final Cache.Entry entry;

    public CacheDataLoadTask(CacheLoadTask cacheLoadTask, Cache.Entry entry)
    {
        this.cacheLoadTask = cacheLoadTask;
        this.entry = entry;
    }

    @Override
    public void run()
    {
        CacheLoadTask cacheLoadTask = this.cacheLoadTask;

        final String[] urlHolder = cacheLoadTask.urlHolder;
        final WebView webView = cacheLoadTask.webView;

        if (entry != null)
        {
            webView.loadDataWithBaseURL(urlHolder[0], new String(entry.data), "text/html", "UTF-8", urlHolder[0]);
        }
        else
        {
            webView.loadUrl(urlHolder[0]);
        }
    }
}
