package app.feed2

import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import kotlinx.coroutines.delay

/**
 * Follows a banner's GIF (set to loop once) and reports it complete to the adapter when it has
 * stopped running, or when the holder no longer shows that GIF.
 */
class GifDurationCoroutine(
    private val id: Int,
    private val holder: ScrollBannerIdAdapter.BannerIdViewHolder,
    private val adapter: ScrollBannerIdAdapter,
    private val gif: GifDrawable?,
    private val url: String,
    private val imageView: ImageView
) {
    suspend fun run() {
        while (gif != null && gif.isRunning && holder.boundId == id
            && holder.gifUrl == url && imageView.drawable === gif) {
            delay(100)
        }
        adapter.onAnimationComplete(id)
    }
}
