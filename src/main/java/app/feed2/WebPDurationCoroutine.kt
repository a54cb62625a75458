package app.feed2

import android.graphics.drawable.Animatable
import android.widget.ImageView
import kotlinx.coroutines.delay

/**
 * Follows a banner's WebP animation (started to play once) and reports it complete to the adapter
 * when it has stopped running, or when the holder no longer shows that animation.
 */
class WebPDurationCoroutine(
    private val id: Int,
    private val holder: ScrollBannerIdAdapter.BannerIdViewHolder,
    private val adapter: ScrollBannerIdAdapter,
    private val url: String,
    private val imageView: ImageView
) {
    suspend fun run() {
        val drawable = holder.animatedDrawable
        while (drawable is Animatable && drawable.isRunning && holder.boundId == id
            && holder.webpUrl == url && imageView.drawable === drawable) {
            delay(100)
        }
        holder.animatedDrawable = null
        adapter.onAnimationComplete(id)
    }
}
