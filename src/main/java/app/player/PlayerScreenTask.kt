/*
 * Runnable that lets the stream player's screen sleep or, for the banner fragment, starts
 * auto-play in the list's first row; other types do nothing.
 */
package app.player

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.banner.BannerDetailsFragment
import com.miraren.media.CTStreamPlayerActivity

class PlayerScreenTask(val c: Any) : Runnable {
    override fun run() {
        when (c) {
            is CTStreamPlayerActivity -> {
                val t = c as CTStreamPlayerActivity
                t.binding.videoLayout.playerView.keepScreenOn = false
            }
            is BannerDetailsFragment -> {
                var t = c as BannerDetailsFragment
                // This yields null if bannerList is null or position 0 has no view holder laid
                // out.
                val vh: RecyclerView.ViewHolder? = t.bannerList?.findViewHolderForAdapterPosition(0)
                val view = vh?.itemView
                if(view != null && view is View) {
                    BannerDetailsFragment.triggerVideoAutoPlay(view)
                }
            }
        }
    }
}
