/*
 * Starts audio in the message web view by running the page's playAudio() script, discarding its
 * result and logging any exception. evaluateJavascript must run on the view's UI thread.
 */
package com.miraren;

import com.miraren.widget.MessageWebView;

public final class PlayAudioRunnable implements Runnable {

    public final MessageWebView webView;

    public PlayAudioRunnable(MessageWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        try {
            webView.evaluateJavascript("playAudio()", null);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("WebAppInterface playAudio error :", ex, true);
        }
    }

}
