/*
 * Ends the loading state of a MessageWebView. It cancels any pending post of the view's
 * hideLoadingTask on the view's handler, then calls dismissLoading, which closes the dialog and
 * notifies the listener. Any failure is logged instead of thrown.
 */
package com.miraren.widget;

import com.miraren.ActivityLogger;

public final class HideLoadingTask implements Runnable
{
    private final MessageWebView webView;

    public HideLoadingTask(MessageWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public void run()
    {
        try
        {
            MessageWebView webView = this.webView;
            webView.handler.removeCallbacks(webView.hideLoadingTask);
            webView.dismissLoading();
        }
        catch (Exception ex)
        {
            ActivityLogger.logErrorReport("Error Remove SplashAd in WebView:", ex,true);
        }
    }
}
