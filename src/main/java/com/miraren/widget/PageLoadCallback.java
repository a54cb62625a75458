/*
 * Receives the result of the cache lookup started by MessageWebView.loadPageFromNetwork. A
 * Cache.Entry is rendered at once as HTML, with url as the base. Any other result starts a GET for
 * url, and its response is rendered the same way. Error code 1 ends the loading state and reports
 * onLoadError; any other error falls back to the WebView loading url itself.
 */
package com.miraren.widget;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.CTFileUtils;
import com.miraren.ResultCallback;

import app.feed.AppExecutors;
import app.network.ApiRequest;
import app.network.NetworkListener;

public final class PageLoadCallback implements ResultCallback
{
    public final MessageWebView webView;

    /**
     * url may carry an appended RightNow parameter and is what gets fetched; originalUrl is the
     * caller's unchanged URL.
     */
    public final String url;

    public final boolean saveToFiles;

    public final String originalUrl;

    public final String messageKey;

    public PageLoadCallback(MessageWebView webView, String url, boolean saveToFiles, String originalUrl, String messageKey)
    {
        this.webView = webView;
        this.url = url;
        this.saveToFiles = saveToFiles;
        this.originalUrl = originalUrl;
        this.messageKey = messageKey;
    }

    @Override
    public void onResult(Object data)
    {
        if (data instanceof Cache.Entry)
        {
            // The bytes are decoded with the platform default charset before loading.
            String response = new String(((Cache.Entry)data).data);

            final String url = this.url;
            final MessageWebView webView = this.webView;
            webView.loadDataWithBaseURL(url, response, "text/html", "UTF-8", url);
            return;
        }

        ApiRequest request = new ApiRequest(Request.Method.GET, url, null,
                new NetworkListener()
                {
                    @Override
                    public void networkReqSuccessListener(String url,String requestTag, String response)
                    {
                        // When saveToFiles is set, CTFileUtils.restoreCachedFile runs for
                        // originalUrl with "plfiles" on the IO executor, alongside the rendering
                        // below.
                        if (saveToFiles)
                        {
                            AppExecutors.getInstance().ioExecutor.execute(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    CTFileUtils.restoreCachedFile(PageLoadCallback.this.originalUrl, "plfiles");
                                }
                            });
                        }

                        final PageLoadCallback callback = PageLoadCallback.this;

                        final MessageWebView webView = callback.webView;
                        // The base URL here is the listener's url argument, not the field.
                        webView.loadDataWithBaseURL(url, response, "text/html", "UTF-8", url);
                    }

                    @Override
                    public void networkReqErrorListener(String url,int errorCode)
                    {
                        final PageLoadCallback callback = PageLoadCallback.this;

                        final MessageWebView webView = callback.webView;

                        // Error code 1 ends the loading state the same way onReceivedError does.
                        // Other codes leave the page to the WebView's own load of url.
                        if (errorCode == 1)
                        {
                            webView.handler.removeCallbacks(webView.hideLoadingTask);
                            webView.dismissLoading();
                            MessageWebView.PageLoadListener listener = webView.pageLoadListener;
                            if (listener != null)
                            {
                                listener.onLoadError();
                            }
                            return;
                        }

                        webView.loadUrl(callback.url);
                    }
                }, false
        );

        // Each request is tagged with the page key passed in as messageKey.
        request.fetch("Request Get Message" + messageKey, Request.Priority.HIGH,0, true,false);
    }
}
