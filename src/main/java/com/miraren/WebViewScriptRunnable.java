/*
 * Reveals an element in a message web view by its id: one script sets its display to inline-block
 * and a second sets its width to 99%, with the id placed between single quotes in each script.
 */
package com.miraren;

import com.miraren.widget.MessageWebView;

public final class WebViewScriptRunnable implements Runnable {
    public final MessageWebView webView;
    public final String elementId;
    public WebViewScriptRunnable(MessageWebView webView, String elementId) {
        this.webView = webView;
        this.elementId = elementId;
    }

    @Override
    public final void run() {
        String script = "(function() {document.getElementById('" + this.elementId + "').style.display = 'inline-block';}" + ")()";
        webView.evaluateJavascript(script, null);
        webView.evaluateJavascript("(function() {" +
                "document.getElementById('" + this.elementId + "').style.width = '99%';" +
                "})()", null);
    }
}
