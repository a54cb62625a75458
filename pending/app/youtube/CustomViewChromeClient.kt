/*
 * Forwards the WebView's fullscreen video show and hide events to the player's fullscreenHandler,
 * wrapping the callback so the handler can tell the WebView when fullscreen ends.
 */
package app.youtube

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient

internal class CustomViewChromeClient(private val webViewPlayer: WebViewYouTubePlayer) :
        WebChromeClient() {

    /**
     * Falls back to a 1x1 bitmap when the base class returns no poster.
     */
    override fun getDefaultVideoPoster(): Bitmap = super.getDefaultVideoPoster()
            ?: Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)

    override fun onHideCustomView() {
        super.onHideCustomView()
        webViewPlayer.fullscreenHandler.hide()
    }

    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        super.onShowCustomView(view, callback)
        webViewPlayer.fullscreenHandler.show(view, CustomViewHideCallback(callback))
    }

    internal class CustomViewHideCallback(private val callback: WebChromeClient.CustomViewCallback) :
            () -> Unit {
        /**
         * Invoking this tells the WebView that the custom view is gone.
         */
        override fun invoke() {
            callback.onCustomViewHidden()
        }
    }
}
