/*
 * Reports playback state to the page in the message web view by calling onPlaybackStateChanged
 * with both flags, logging any exception.
 */
package com.miraren;

import com.miraren.widget.MessageWebView;

public final class PlaybackStateRunnable implements Runnable {

    public final MessageWebView webView;

    public final Boolean playing;

    public final Boolean ready;

    public PlaybackStateRunnable(MessageWebView webView, Boolean playing, Boolean ready) {
        this.webView = webView;
        this.playing = playing;
        this.ready = ready;
    }

    @Override
    public final void run() {
        try {
            // The flags concatenate as text: playing true and ready false give
            // "onPlaybackStateChanged(true,false)", and a null flag becomes the literal null.
            webView.evaluateJavascript("onPlaybackStateChanged(" + playing + "," + ready + ")", null);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("WebAppInterface onPlaybackStateChanged error :", ex, true);
        }
    }

}
