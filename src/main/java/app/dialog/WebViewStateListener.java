/*
 * Page-load callbacks for a message web view. Success only hides the progress bar. Failure also
 * hides the web view and shows the scroll view in its place.
 */
package app.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.miraren.widget.MessageWebView;

public final class WebViewStateListener implements MessageWebView.PageLoadListener {
    public final ProgressBar progressBar;
    public final ScrollView scrollView;
    public final MessageWebView webView;

    public WebViewStateListener(ProgressBar progressBar, ScrollView scrollView, MessageWebView webView) {
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.webView = webView;
    }

    @Override public final void onLoadComplete() { progressBar.setVisibility(View.GONE); }

    /**
     * On error, visibility is swapped so the scroll view's content replaces the failed page.
     */
    @Override public final void onLoadError() {
        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }
}
