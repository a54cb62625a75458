/*
 * Pauses audio in the message web view by running the page's pauseAudio() script, discarding its
 * result and logging any exception. evaluateJavascript must run on the view's UI thread.
 */
package com.miraren;

import com.miraren.widget.MessageWebView;

public final class PauseAudioRunnable implements Runnable {

    public final MessageWebView webView;

    public PauseAudioRunnable(MessageWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        try {
            webView.evaluateJavascript("pauseAudio()", null);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("WebAppInterface pauseAudio error :", ex, true);
        }
    }

}
