package com.miraren;

import com.miraren.widget.MessageWebView;

import org.json.JSONObject;

/**
 * Replaces the innerHTML of one element chosen by id. If no element has that id, the script fails
 * inside the page and nothing changes.
 */
public final class ElementHtmlUpdater implements Runnable {
    public final MessageWebView view;
    public final String elementId;
    public final String html;

    public ElementHtmlUpdater(MessageWebView view, String id, String html){
        this.view = view;
        this.elementId = id;
        this.html = html;
    }

    @Override
    public final void run() {
        // Id and markup are passed as quoted string literals so quotes or line breaks cannot break the script.
        StringBuilder sb = new StringBuilder();
        sb.append("(function() {")
                .append("document.getElementById(")
                .append(JSONObject.quote(elementId))
                .append(").innerHTML = ")
                .append(JSONObject.quote(html))
                .append(";")
                .append("})()");

        // The null callback discards the script's result.
        view.evaluateJavascript(sb.toString(), null);
    }
}
