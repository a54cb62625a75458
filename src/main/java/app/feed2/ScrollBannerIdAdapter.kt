/*
 * Drives a horizontal RecyclerView strip of banners keyed by integer ids. Each row is reset to a
 * loading state on bind, then filled by the holder's bindBanner on the IO dispatcher, while the
 * next four ids go to preCacheNextItems. A row with a WebP or GIF URL can play its animation once
 * when at least 75 percent of it is visible; the id is recorded in the adapter's playingId and in
 * the shared ClearSelectionRunnable.playedIds. Failed or still loads report straight to
 * onAnimationComplete, and the duration coroutines receive the adapter; both paths lead to
 * onAnimationDone when autoAdvance is on. Card-style rows also show a wish strip, loaded off the
 * main thread by BannerWishLoader and drawn by bindWishUIView, and a per-holder animationToken
 * drops image callbacks that arrive after a newer start or a stop.
 */
package app.feed2

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.miraren.AppConstants
import com.miraren.CTNavigation
import com.miraren.AppUtils as CTUtils
import com.miraren.ActivityLogger as ErrorLogger
import com.miraren.R
import com.miraren.VVPollApp
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.translation.CTLangManager
import com.google.android.material.card.MaterialCardView
import com.makeramen.roundedimageview.RoundedImageView
import app.binding.VideoThumbnailBaseBinding
import androidx.databinding.DataBindingUtil
import app.dialog.AlertDialogHelper
import app.feed.AppExecutors
import app.model.Wish
import app.model.WishType
import app.viewmodel.BannerReadMarker
import app.viewmodel.BannerViewModel
import app.wish.WishManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Each instance registers itself in activeAdapters when constructed. scope launches the preload
 * coroutines and is also handed to every holder. handler becomes each holder's viewModel; when it
 * is null, rows skip bindBanner and show only the loading image. clickListener is shared by all
 * holders and receives every banner tap.
 */
class ScrollBannerIdAdapter(
    val scope: CoroutineScope,
    val handler: BannerViewModel?,
    private val clickListener: BannerClickListener
) : RecyclerView.Adapter<ScrollBannerIdAdapter.BannerIdViewHolder>() {

    /**
     * Receives the tapped banner id together with the id list the holder captured at bind time,
     * which is the adapter's bannerIds list as it was when that row was last bound.
     */
    fun interface BannerClickListener {
        fun onBannerClicked(bannerId: Int, ids: List<Int>)
    }

    /**
     * setBannerIds replaces this list with a fresh copy rather than changing it in place. Holders
     * that stored the old list in wishers therefore keep seeing the old contents until they are
     * rebound.
     */
    var bannerIds: ArrayList<Int> = ArrayList()
    /**
     * When true, every position uses view type 1, which inflates item_scroll_banner_single and
     * builds card-style holders.
     */
    var singleBanner: Boolean = false
    /**
     * Gates every call to onAnimationDone, both from onAnimationComplete and from skipToNext. With
     * it false, a finished animation only updates playingId and playedIds, and a skip does
     * nothing.
     */
    var autoAdvance: Boolean = false
    var onAnimationDone: (() -> Unit)? = null
    /**
     * Id of the banner whose animation this adapter started last, or -1 when none.
     * startWebPAnimation and startGifAnimation set it; onAnimationComplete, setBannerIds and
     * onViewRecycled reset it to -1.
     */
    var playingId: Int = -1
    /** ScrollBannerAnimationCoordinator's state of this adapter: reset when the coordinated animation stops. */
    var savedProgress: Int = -1
    var animationActive: Boolean = false
    var animatingBanner: ScrollBannerAnimationCoordinator.AnimatedBanner? = null

    companion object {
        /**
         * Shared by every adapter instance. The contains checks in init and setBannerIds keep each
         * adapter in the list at most once.
         */
        val activeAdapters: ArrayList<ScrollBannerIdAdapter> = ArrayList()

        fun hasAnimationPlayed(id: Int): Boolean {
            // Played state is global across adapters because it lives in
            // ClearSelectionRunnable.playedIds rather than in this instance. An exception reads as
            // not played, which makes the banner eligible to animate again.
            return try {
                ClearSelectionRunnable.playedIds.contains(id)
            } catch (e: Exception) {
                ErrorLogger.logErrorReport("ScrollBannerIdAdapter hasAnimationPlayed error:", e, true)
                false
            }
        }
    }

    init {
        if (!activeAdapters.contains(this)) {
            activeAdapters.add(this)
        }
    }

    // ── Animation lifecycle ───────────────────────────────────────────────

    fun onAnimationComplete(id: Int) {
        // Only a completion for the id this adapter is currently playing counts. A late report for
        // another id, for example from a holder recycled after a different banner started, changes
        // nothing. A counted id stays in playedIds, so hasAnimationPlayed returns true and
        // checkAndStartAnimationIfVisible skips it until playedIds is cleared.
        try {
            if (playingId == id) {
                ClearSelectionRunnable.playedIds.add(id)
                playingId = -1
                if (autoAdvance) onAnimationDone?.invoke()
            }
        } catch (e: Exception) {
            ErrorLogger.logErrorReport("ScrollBannerIdAdapter onAnimationComplete error:", e, true)
        }
    }

    // ── Core bind + preload ───────────────────────────────────────────────

    override fun onBindViewHolder(holder: BannerIdViewHolder, position: Int) {
        // The row is reset to a loading state synchronously, then filled by bindBanner in a
        // background coroutine. The item view's tag carries the id so onClick can read it later.
        // wishers gets the same list object as bannerIds, not a copy.
        val id        = bannerIds[position]
        val wisherIds = bannerIds as List<Int>
        holder.wishers      = wisherIds
        holder.boundId      = id
        holder.itemView.tag = id

        // Clearing the URLs matters on a reused holder. With both webpUrl and gifUrl null,
        // checkAndStartAnimationIfVisible skips this row instead of replaying the previous
        // banner's animation, until the URLs are set again.
        holder.webpUrl = null
        holder.gifUrl  = null
        holder.lastUrl = null

        // Reset all views to clean state
        val imgThumb = holder.itemView.findViewById<View>(R.id.img_banner_thumb)
        imgThumb?.visibility = View.GONE
        val layoutVideoThumb = holder.itemView.findViewById<View>(R.id.layout_stream_video_thumb)
        layoutVideoThumb?.visibility = View.GONE
        val layoutVideo = holder.itemView.findViewById<View>(R.id.layout_stream_video)
        layoutVideo?.visibility = View.GONE
        val txtVideoTitle = holder.itemView.findViewById<TextView>(R.id.txt_video_overlay_title)
        txtVideoTitle?.visibility = View.GONE
        val txtTitle = holder.itemView.findViewById<TextView>(R.id.txt_banner_title)
        txtTitle?.visibility = View.GONE

        // The wish strip is hidden and emptied. Its click listeners are removed so taps cannot act
        // on the previous banner's Wish, and Glide requests on its images are cleared so a pending
        // load for the old item cannot land in this row. wishCntLayout becomes INVISIBLE rather
        // than GONE, so it keeps its space in the layout. Failures here are ignored so the rest of
        // the bind still runs.
        try {
            val wishIncludeView = holder.itemView.findViewById<View>(R.id.wish_layout_include)
            if (wishIncludeView != null) {
                wishIncludeView.visibility = View.GONE
                val wishLayout    = wishIncludeView.findViewById<LinearLayout>(R.id.wishLayout)
                val lblWish       = wishIncludeView.findViewById<TextView>(R.id.lblWish)
                val ivWish        = wishIncludeView.findViewById<ImageView>(R.id.ic_wish)
                val wishCnt       = wishIncludeView.findViewById<TextView>(R.id.wish_cnt)
                val wishCntLayout = wishIncludeView.findViewById<RelativeLayout>(R.id.wishCntLayout)
                val imgWisher     = wishIncludeView.findViewById<RoundedImageView>(R.id.imgWisher)
                val imgResp       = wishIncludeView.findViewById<RoundedImageView>(R.id.imgResponder)
                val wishSep       = wishIncludeView.findViewById<ImageView>(R.id.wishSeparator)
                val commentLayout = wishIncludeView.findViewById<View>(R.id.commentLayout)

                wishLayout?.visibility    = View.GONE
                lblWish?.visibility       = View.GONE
                ivWish?.visibility        = View.GONE
                wishCnt?.text             = ""
                wishCntLayout?.visibility = View.INVISIBLE
                imgWisher?.visibility     = View.GONE
                imgResp?.visibility       = View.GONE
                wishSep?.visibility       = View.GONE
                commentLayout?.visibility = View.GONE

                lblWish?.setOnClickListener(null)
                ivWish?.setOnClickListener(null)
                wishCntLayout?.setOnClickListener(null)
                imgResp?.setOnClickListener(null)

                if (ivWish != null) Glide.with(ivWish.context).clear(ivWish)
                if (imgWisher != null) Glide.with(imgWisher.context).clear(imgWisher)
                if (imgResp != null) Glide.with(imgResp.context).clear(imgResp)
            }
        } catch (ignored: Exception) {
        }

        holder.setHighlight(false)

        val imgBannerThumb = holder.itemView.findViewById<ImageView>(R.id.img_banner_thumb)
        val imgStreamVideoThumbnail =
            holder.itemView.findViewById<ImageView>(R.id.img_stream_video_thumbnail)
        // Cancelling pending Glide loads on both thumbnails before the placeholder is set stops an
        // old banner's image from replacing the loading image afterwards.
        imgBannerThumb?.let { img -> Glide.with(img.context).clear(img) }
        imgStreamVideoThumbnail?.let { img ->
            Glide.with(img.context).clear(img)
        }

        // The banner thumbnail shows loading_img, with the progress bar visible, until the
        // background bind replaces them.
        try {
            val imgThumbView = holder.itemView.findViewById<ImageView>(R.id.img_banner_thumb)
            if (imgThumbView != null) {
                imgThumbView.visibility = View.VISIBLE
                imgThumbView.setImageResource(R.drawable.loading_img)
            }

            val progress = holder.itemView.findViewById<ProgressBar>(R.id.progress_loading)
            progress?.visibility = View.VISIBLE
            val layoutStreamVideoThumb =
                holder.itemView.findViewById<View>(R.id.layout_stream_video_thumb)
            layoutStreamVideoThumb?.visibility = View.GONE
            val txtVideoOverlay =
                holder.itemView.findViewById<View>(R.id.txt_video_overlay_title)
            txtVideoOverlay?.visibility = View.GONE
            val txtBannerTitle= holder.itemView.findViewById<View>(R.id.txt_banner_title)
            txtBannerTitle?.visibility = View.GONE
        } catch (ignored: Exception) {
        }

        // With a view model, bindBanner runs on the IO dispatcher of the holder's scope and
        // receives this adapter. Without one, the row stays on the loading image with the progress
        // bar hidden.
        if (holder.viewModel != null) {
            holder.scope.launch(Dispatchers.IO) {
                holder.bindBanner(id, this@ScrollBannerIdAdapter)
            }
        } else {
            holder.showLoadingImage()
        }

        // Preload the next few banners
        for (i in 1..4) {
            val nextPos = position + i
            if (nextPos < bannerIds.size) {
                val nextId = bannerIds[nextPos]
                scope.launch(Dispatchers.IO) {
                    preCacheNextItems(nextId)
                }
            }
        }
    }

    /**
     * Advances to the next banner without touching playingId or playedIds. It does nothing unless
     * autoAdvance is on.
     */
    fun skipToNext() {
        try {
            if (autoAdvance) onAnimationDone?.invoke()
        } catch (e: Exception) {
            ErrorLogger.logErrorReport("ScrollBannerIdAdapter onSkipToNext error:", e, true)
        }
    }

    // ── Data ─────────────────────────────────────────────────────────────

    fun setBannerIds(ids: List<Int>?) {
        // A null list is treated as empty. An identical list returns early, which avoids a full
        // rebind and keeps playingId. For example, [3, 7] replaced by [3, 7] returns here, while
        // [7, 3] does not, because list equality depends on order.
        try {
            val newList = ids ?: emptyList()
            if (bannerIds.size == newList.size && bannerIds == newList) return

            // If ClearSelectionRunnable is active on an id that is in the old or the new list, it
            // is stopped and playedIds is cleared, so every banner may animate again. Otherwise
            // played ids survive the change.
            val isActive = ClearSelectionRunnable.isActive
            val selectedId = if (isActive) ClearSelectionRunnable.currentId else -1
            if (isActive && (bannerIds.contains(selectedId) || newList.contains(selectedId))) {
                ClearSelectionRunnable.stop()
                ClearSelectionRunnable.playedIds.clear()
            }

            // Positions may now hold other ids, so any playing id is dropped. ArrayList(ids)
            // copies the caller's list, so later changes to that list do not reach the adapter.
            playingId = -1
            this.bannerIds = if (ids != null) ArrayList(ids) else ArrayList()

            // Only a non-empty adapter is re-registered; an empty one stays in activeAdapters if
            // it is already there.
            if (this.bannerIds.isNotEmpty()) {
                if (!activeAdapters.contains(this)) activeAdapters.add(this)
            }

            notifyDataSetChanged()
        } catch (e: Exception) {
            ErrorLogger.logErrorReport("ScrollBannerIdAdapter setBannerIds error:", e, true)
        }
    }

    override fun getItemCount(): Int = bannerIds.size

    /**
     * Returns type 1 in single-banner mode and 0 otherwise; onCreateViewHolder maps these to the
     * two layouts.
     */
    override fun getItemViewType(position: Int): Int {
        return if (singleBanner) 1 else 0
    }

    /**
     * Only the first payload is read. A "WISH_UPDATE" string or any Boolean payload reloads the
     * wish strip, without the preview image, for card-style rows whose wishItem has a non-zero
     * HWID. Other payloads, or rows that fail those conditions, are left untouched. An empty
     * payload list falls through to the full bind.
     */
    override fun onBindViewHolder(
        holder: BannerIdViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        val bannerHolder = holder
        val isCardStyle = bannerHolder.isCardStyle

        if (payloads.isNotEmpty()) {
            val payload = payloads[0]
            if (payload == "WISH_UPDATE") {
                if (bannerHolder.wishItem != null && isCardStyle) {
                    val wishId = bannerHolder.wishItem!!.HWID
                    if (wishId != 0L) bannerHolder.loadWishView(wishId, false)
                }
            } else if (payload is Boolean) {
                if (bannerHolder.wishItem != null && isCardStyle) {
                    val wishId = bannerHolder.wishItem!!.HWID
                    if (wishId != 0L) bannerHolder.loadWishView(wishId, false)
                }
            }
        } else {
            onBindViewHolder(bannerHolder, position)
        }
    }

    /**
     * Type 1 inflates item_scroll_banner_single and marks the holder card style, which turns on
     * font-scale height adjustment, title display and wish payload updates. Type 0 inflates
     * item_scroll_banner_id as a non-card row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerIdViewHolder {
        return if (viewType == 1) {
            val binding =
                DataBindingUtil.inflate<app.binding.FrameVideoBaseBinding>(
                    LayoutInflater.from(parent.context), R.layout.item_scroll_banner_single,
                    parent,
                    false
                )
            BannerIdViewHolder(
                binding.root,
                clickListener,
                scope,
                handler,
                true
            )
        } else {
            val binding =
                DataBindingUtil.inflate<VideoThumbnailBaseBinding>(
                    LayoutInflater.from(parent.context), R.layout.item_scroll_banner_id,
                    parent,
                    false
                )
            BannerIdViewHolder(binding.root, clickListener, scope, handler, false)
        }
    }

    /**
     * Every recycled row has its animation job cancelled and its drawable reference dropped. If
     * this row was the one playing, its animation is stopped, playingId is cleared, and
     * ClearSelectionRunnable is stopped and released. Ids of 0 or below are never treated as
     * playing here. onAnimationComplete is not called, so the id stays in playedIds, where the
     * start methods put it.
     */
    override fun onViewRecycled(holder: BannerIdViewHolder) {
        val bannerHolder = holder
        try {
            bannerHolder.animationJob?.cancel()
            bannerHolder.animationJob = null
            bannerHolder.animatedDrawable = null
            if (bannerHolder.boundId > 0 && bannerHolder.boundId == playingId) {
                bannerHolder.stopWebPAnimation()
                playingId = -1
                ClearSelectionRunnable.stop()
                ClearSelectionRunnable.release()
            }
        } catch (e: Exception) {
            ErrorLogger.logErrorReport("ScrollBannerIdAdapter adjustCardViewHeightForFontSize error:", e, true)
        }
    }

    /**
     * Detaching only cancels Glide loads and puts back placeholders. Animation state is handled in
     * onViewRecycled, so a row that is detached but not recycled keeps playingId.
     */
    override fun onViewDetachedFromWindow(holder: BannerIdViewHolder) {
        val view = holder.itemView
        val imgBannerThumb = view.findViewById<ImageView>(R.id.img_banner_thumb)
        val imgStreamVideoThumbnail = view.findViewById<ImageView>(R.id.img_stream_video_thumbnail)

        imgBannerThumb?.let { img ->
            Glide.with(img.context).clear(img)
            img.setImageResource(R.drawable.loading_img)
        }
        imgStreamVideoThumbnail?.let { img ->
            Glide.with(img.context).clear(img)
            img.setImageResource(R.drawable.loading_img)
        }
        val wishIncludeView = view.findViewById<View>(R.id.wish_layout_include)
        if (wishIncludeView != null) {
            val ivWish = wishIncludeView.findViewById<ImageView>(R.id.ic_wish)
            val imgWisher = wishIncludeView.findViewById<RoundedImageView>(R.id.imgWisher)
            val imgResp = wishIncludeView.findViewById<RoundedImageView>(R.id.imgResponder)
            if (ivWish != null) Glide.with(ivWish.context).clear(ivWish)
            if (imgWisher != null) Glide.with(imgWisher.context).clear(imgWisher)
            if (imgResp != null) Glide.with(imgResp.context).clear(imgResp)
        }
    }

    /**
     * Holds one banner row. isCardStyle is fixed at creation by the view type and decides sizing,
     * titles and wish handling; scope and viewModel come from the adapter.
     */
    class BannerIdViewHolder(
        itemView: View,
        val parentListener: BannerClickListener,
        val scope: CoroutineScope,

        val viewModel: BannerViewModel?,
        val isCardStyle: Boolean
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * The adapter's id list at bind time, passed unchanged to the click listener.
         */
        var wishers: List<Int> = emptyList()
        /**
         * Compared by HWID against incoming Wish objects, so only the wish that belongs to this
         * row is drawn.
         */
        @JvmField var wishItem: GetJSONResponseHelper.TopBannerItem? = null
        /**
         * Stays -1 until bound. The start methods, onClick's tag check path and onViewRecycled
         * rely on it to know which banner this row shows.
         */
        @JvmField var boundId: Int = -1
        /**
         * Animation sources; with both null this row does not start an animation. lastUrl, when
         * set, is preferred by stopWebPAnimation for the still image.
         */
        var webpUrl: String? = null
        var gifUrl: String? = null
        var lastUrl: String? = null
        /**
         * Holds only an AnimatedImageDrawable that is playing; it is cleared on stop, on failure
         * and on recycle.
         */
        var animatedDrawable: Drawable? = null
        /**
         * Duration coroutine for the current animation. It is cancelled before a new WebP start,
         * on stop and on recycle.
         */
        var animationJob: Job? = null
        /**
         * Raised by each start and by stopWebPAnimation. Image callbacks compare their captured
         * value with it and ignore stale results. For example, a WebP start captures 3, a stop
         * raises it to 4, and the resource that arrives later carrying 3 is dropped.
         */
        var animationToken: Long = 0L

        /**
         * Card rows grow with the system font scale. Thresholds are tested from largest down, so
         * the first match wins. For example, fontScale 1.6 fails 2.0 and 1.7, passes 1.5, and gets
         * 468 dp, which is 1404 px at density 3.0. Below 1.3 the inflated height stays.
         */
        init {
            if (isCardStyle) {
                try {
                    if (itemView is MaterialCardView) {
                        val fontScale = itemView.getContext().resources.configuration.fontScale
                        val lp = itemView.layoutParams
                        if (fontScale >= FONT_SCALE_EXTREME) {
                            lp.height = (HEIGHT_EXTREME * itemView.getContext().resources.displayMetrics.density).toInt()
                        } else if (fontScale >= FONT_SCALE_VERY_LARGE) {
                            lp.height = (HEIGHT_VERY_LARGE * itemView.getContext().resources.displayMetrics.density).toInt()
                        } else if (fontScale >= FONT_SCALE_LARGE) {
                            lp.height = (HEIGHT_LARGE * itemView.getContext().resources.displayMetrics.density).toInt()
                        } else if (fontScale >= FONT_SCALE_SLIGHT) {
                            lp.height = (HEIGHT_SLIGHT * itemView.getContext().resources.displayMetrics.density).toInt()
                        }
                        itemView.layoutParams = lp
                    }
                } catch (e: Exception) {
                    ErrorLogger.logErrorReport("ScrollBannerIdAdapter adjustCardViewHeightForFontSize error:", e, true)
                }
            }
        }

        // ── Visibility & animation trigger ────────────────────────────────

        fun calculateVisibilityPercent(recyclerView: RecyclerView): Int {
            // Measures horizontal visibility only: the share of the item's width that lies inside
            // the RecyclerView's global rect, rounded down by integer division. For example, width
            // 400 with a visible span from 100 to 300 gives 200 * 100 / 400 = 50. A zero width,
            // such as before layout, or any exception gives 0.
            try {
                val itemRect = Rect()
                itemView.getGlobalVisibleRect(itemRect)
                val parentRect = Rect()
                recyclerView.getGlobalVisibleRect(parentRect)

                val totalWidth = itemView.width
                if (totalWidth == 0) return 0

                val visibleLeft  = Math.max(itemRect.left, parentRect.left)
                val visibleRight = Math.min(itemRect.right, parentRect.right)
                val visibleWidth = Math.max(0, visibleRight - visibleLeft)
                return (visibleWidth * 100) / totalWidth
            } catch (e: Exception) {
                ErrorLogger.logErrorReport("BannerIdViewHolder calculateVisibilityPercent error:", e, true)
                return 0
            }
        }

        /**
         * Each path that does not start an animation calls skipToNext when autoAdvance is on. An
         * auto-advancing sequence therefore moves past a banner with no URL, one already played,
         * one below the threshold, or one that errors. WebP is preferred when both URLs exist but
         * needs API 28, where AnimatedImageDrawable exists; older devices fall back to the GIF or
         * skip.
         */
        fun checkAndStartAnimationIfVisible(
            recyclerView: RecyclerView,
            adapter: ScrollBannerIdAdapter
        ) {
            try {
                if (webpUrl == null && gifUrl == null) {
                    if (adapter.autoAdvance) adapter.skipToNext()
                    return
                }
                val id = boundId
                if (id == -1) {
                    if (adapter.autoAdvance) adapter.skipToNext()
                    return
                }
                if (hasAnimationPlayed(id)) {
                    if (adapter.autoAdvance) adapter.skipToNext()
                    return
                }
                val visibilityPercent = calculateVisibilityPercent(recyclerView)
                val currentWebpUrl = webpUrl
                val currentGifUrl  = gifUrl
                // Needs 75 percent or more: for example, 74 percent skips and 75 starts.
                if (visibilityPercent >= ANIMATION_VISIBILITY_THRESHOLD_PERCENT) {
                    if (currentWebpUrl != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        startWebPAnimation(adapter)
                    } else if (currentGifUrl != null) {
                        startGifAnimation(adapter)
                    } else if (adapter.autoAdvance) {
                        adapter.skipToNext()
                    }
                } else {
                    if (adapter.autoAdvance) adapter.skipToNext()
                }
            } catch (e: Exception) {
                ErrorLogger.logErrorReport("BannerIdViewHolder checkAndStartAnimationIfVisible error:", e, true)
                if (adapter.autoAdvance) adapter.skipToNext()
            }
        }

        // ── Title binding ─────────────────────────────────────────────────

        fun bindTitle(title: String?, textView: TextView?, txtTitleTv: TextView?) {
            // Card rows show the title in txtTitleTv and hide textView; non-card rows hide both,
            // so titles appear only on card rows.
            if (isCardStyle) {
                textView?.visibility = View.GONE
                if (txtTitleTv != null) {
                    txtTitleTv.text = title
                    txtTitleTv.visibility = View.VISIBLE
                }
                CTUtils.applyAppFont(txtTitleTv)
            } else {
                txtTitleTv?.visibility = View.GONE
                textView?.visibility = View.GONE
            }
        }

        // ── Wish UI binding ───────────────────────────────────────────────

        fun bindWishUIView(wish: Wish) {
            // Drops a Wish that no longer matches this row's wishItem, as happens when the holder
            // was rebound while BannerWishLoader ran. Parts are hidden first and then shown
            // according to state. If WishType has no info for wish.type, the method returns with
            // the container as it was.
            try {
                val item = wishItem
                if (item == null || item.HWID != wish.id) return

                val wishLayoutContainer = itemView.findViewById<View>(R.id.wish_layout_include)
                if (wishLayoutContainer == null) return

                val wishLayout    = wishLayoutContainer.findViewById<LinearLayout>(R.id.wishLayout)
                val lblWish       = wishLayoutContainer.findViewById<TextView>(R.id.lblWish)
                val iconWish      = wishLayoutContainer.findViewById<ImageView>(R.id.ic_wish)
                val wishCount     = wishLayoutContainer.findViewById<TextView>(R.id.wish_cnt)
                val wishCntLayout = wishLayoutContainer.findViewById<RelativeLayout>(R.id.wishCntLayout)
                val imgWisher     = wishLayoutContainer.findViewById<RoundedImageView>(R.id.imgWisher)
                val imgResp       = wishLayoutContainer.findViewById<RoundedImageView>(R.id.imgResponder)
                val wishSep       = wishLayoutContainer.findViewById<ImageView>(R.id.wishSeparator)

                if (wishLayout == null) return

                lblWish?.visibility       = View.GONE
                iconWish?.visibility      = View.GONE
                imgResp?.visibility       = View.GONE
                wishCntLayout?.visibility = View.INVISIBLE
                wishSep?.visibility       = View.GONE

                val curWishInfo = WishType.shared().getWishInfo(wish.type)
                if (curWishInfo == null) return

                wishLayoutContainer.visibility = View.VISIBLE
                wishLayout.visibility          = View.VISIBLE
                wishSep?.visibility            = View.VISIBLE

                // ── Wish Count ────────────────────────────────────────────
                if (wish.count > 0 && !wish.isCountHidden) {
                    if (!wish.isWisherHidden) {
                        imgWisher?.setImageResource(R.drawable.ic_profile)
                        loadWishImage(imgWisher, wish.latestWisherPhotoUrl)
                    }
                    wishCntLayout?.visibility = View.VISIBLE
                    if (wishCount != null) {
                        wishCount.text = CTLangManager.getInstance().translateNumber(wish.count)
                        CTUtils.applyAppFont(wishCount)
                    }
                } else {
                    wishCntLayout?.visibility = View.INVISIBLE
                }

                iconWish?.visibility = View.VISIBLE
                // Status 0 or 1 shows the wish type's icon and lets icon and label give a wish.
                // Status 4 shows the latest responder's photo and the check-all icon, each with
                // its own listener. Status 5 hides icon and label. Any other status shows a grey
                // check and sets no listener on it.
                when (wish.status) {
                    0, 1 -> {
                        loadWishImage(iconWish, curWishInfo.iconUrl)
                        val giveWishAction = WishClickListener(wish, this)
                        iconWish?.setOnClickListener(giveWishAction)
                        lblWish?.setOnClickListener(giveWishAction)
                    }

                    4 -> {
                        imgResp?.let { img ->
                            img.visibility  = View.VISIBLE
                            img.isClickable = true
                            loadWishImage(img, wish.latestResponderPhotoUrl)
                            val respAction = FeedBannerClickListener(wish, this)
                            img.setOnClickListener(respAction)
                        }
                        iconWish?.let { img ->
                            img.setImageResource(R.drawable.ic_check_all)
                            val respAction = FeedBannerTapListener(wish, this)
                            img.setOnClickListener(respAction)
                        }
                        iconWish?.visibility = View.VISIBLE
                    }

                    5 -> {
                        lblWish?.visibility  = View.GONE
                        iconWish?.visibility = View.GONE
                    }

                    else -> {
                        iconWish?.let { img ->
                            img.visibility = View.VISIBLE
                            img.setImageResource(R.drawable.ic_check_grey)
                        }
                        lblWish?.visibility = View.GONE
                    }
                }

                // The count listener is attached for every status, including when the count itself
                // is hidden.
                val wishCntListener = WishCountClickListener(wish, this)
                wishCntLayout?.setOnClickListener(wishCntListener)
            } catch (e: Exception) {
                ErrorLogger.logErrorReport("ScrollBannerIdAdapter bindWishUIView error:", e, true)
            }
        }

        // ── Wisher image loader ───────────────────────────────────────────

        fun loadWishImage(imageView: ImageView?, imgUrl: String?) {
            // A placeholder is set only when the view is empty, so an image already shown stays
            // while a new one loads. A null or empty URL stops after the placeholder. If setting
            // the placeholder throws, no load is attempted.
            if (imageView == null) return
            try {
                if (imageView.drawable == null) {
                    imageView.setImageResource(R.drawable.ic_profile)
                }
            } catch (e: Exception) {
                ErrorLogger.logErrorReport("ScrollBannerIdAdapter loadWishImage error:", e, true)
                return
            }
            try {
                if (imgUrl.isNullOrEmpty()) return
                setImageToImageView(imageView.context, imageView, imgUrl)
            } catch (e: Exception) {
                ErrorLogger.logErrorReport("ScrollBannerIdAdapter loadWishImage error:", e, true)
            }
        }

        // ── Wish preview + view loaders ───────────────────────────────────

        fun loadWishView(wishId: Long, showPreviewImage: Boolean) {
            // Loading runs on the shared IO executor through BannerWishLoader. A zero id, or
            // wishes being disabled, hides the wish row instead.
            try {
                if (wishId != 0L && WishManager.getInstance().wishEnabled) {
                    val thread = BannerWishLoader(wishId, this, showPreviewImage)
                    AppExecutors.getInstance().ioExecutor.execute(thread)
                } else {
                    try {
                        itemView.findViewById<View?>(R.id.wish_layout_include)?.findViewById<LinearLayout?>(R.id.wishLayout)
                            ?.visibility = View.GONE
                    } catch (ignored: Exception) {
                    }
                }
            } catch (e: Exception) {
                ErrorLogger.logErrorReport("ScrollBannerIdAdapter loadWishView error:", e, true)
            }
        }

        // ── Eligibility / auth ────────────────────────────────────────────

        fun ensureLoggedIn(source: String): Boolean {
            // Applies two gates in order: a session token, then registration status. Without a
            // token, the five known sources get a login dialog and return false, while any other
            // source opens the login stepper directly. Registration status is compared
            // case-insensitively with STATUS_REGISTERED; if it differs, a reg request id of 0
            // opens registration and any other id opens the request screen. Only when both gates
            // pass does it return true.
            if (!VVPollApp.instance.sessionPrefs.hasToken()) {
                val dialogHelper = AlertDialogHelper(itemView.getContext())
                // A ClassCastException while creating the listener is ignored, and the dialog is
                // then shown without one.
                try {
                    dialogHelper.listener = ContactActionListener(this, source)
                } catch (e: ClassCastException) {
                }
                when (source) {
                    "See Comments" -> {
                        dialogHelper.showAlert(
                            "",
                            "Please Login to see Messages",
                            "Login",
                            "Cancel",
                            true,
                            false
                        )
                        return false
                    }

                    "Post Comment" -> {
                        dialogHelper.showAlert(
                            "",
                            "Please Login to post Message",
                            "Login",
                            "Cancel",
                            true,
                            false
                        )
                        return false
                    }

                    "Give Wish" -> {
                        dialogHelper.showAlert(
                            "Wish",
                            "Please Login to Give Wish",
                            "Login",
                            "Cancel",
                            true,
                            false
                        )
                        return false
                    }

                    "Get Wishers" -> {
                        dialogHelper.showAlert(
                            "Wisher List",
                            "Please Login to see Wishers",
                            "Login",
                            "Cancel",
                            true,
                            false
                        )
                        return false
                    }

                    "Age Wise List" -> {
                        dialogHelper.showAlert(
                            "Age Wise List",
                            "Please Login to see Age Wise List",
                            "Login",
                            "Cancel",
                            true,
                            false
                        )
                        return false
                    }
                }
                CTNavigation.openLoginStepper(1, itemView.getContext(), null, source)
                return false
            }

            if (!VVPollApp.getRegReqStatus().equals(AppConstants.STATUS_REGISTERED, true)) {
                val id = VVPollApp.getRegReqId()
                if (id == 0L) {
                    CTNavigation.openRegistration(itemView.getContext(), source)
                } else {
                    CTNavigation.openRegRequest(itemView.getContext(), source)
                }
                return false
            }
            return true
        }

        // ── Item view utilities ───────────────────────────────────────────

        fun setHighlight(highlight: Boolean) {
            // Only MaterialCardView rows show the highlight: a 3 px stroke in colorPrimaryVariant,
            // removed by a zero stroke width. Other item views are unaffected.
            try {
                val card = itemView as? MaterialCardView
                if (card != null) {
                    if (highlight) {
                        card.strokeColor = ContextCompat.getColor(
                            itemView.context,
                            R.color.colorPrimaryVariant
                        )
                        card.strokeWidth = 3
                    } else {
                        card.strokeWidth = 0
                    }
                }
            } catch (ignored: Exception) {
            }
        }

        /**
         * The row, banner image, video overlay and title all route to onClick, which reads the id
         * from the item view's tag, so which of them was tapped does not matter.
         */
        fun attachClickListeners() {
            val ivBanner  = itemView.findViewById<ImageView>(R.id.img_banner_thumb)
            val vVideoOverlay =
                itemView.findViewById<View>(R.id.layout_stream_video_thumb)
            val tvBannerTitle = itemView.findViewById<TextView>(R.id.txt_banner_title)

            itemView.setOnClickListener(this)
            ivBanner?.setOnClickListener(this)
            vVideoOverlay?.setOnClickListener(this)
            tvBannerTitle?.setOnClickListener(this)
        }

        fun hideLoading() {
            try {
                val p = itemView.findViewById<ProgressBar>(R.id.progress_loading)
                p?.visibility = View.GONE
            } catch (ignored: Exception) {
            }
        }

        /**
         * Fallback for rows without a view model: the progress bar is hidden, the banner image
         * shows loading_img, and both video layouts are hidden.
         */
        fun showLoadingImage() {
            hideLoading()

            val ivBanner = itemView.findViewById<ImageView>(R.id.img_banner_thumb)
            val vOverlay = itemView.findViewById<View>(R.id.layout_stream_video_thumb)
            if (ivBanner != null) ivBanner.visibility = View.VISIBLE
            if (vOverlay != null) vOverlay.visibility = View.GONE
            val vVideo = itemView.findViewById<View>(R.id.layout_stream_video)
            if (vVideo != null) vVideo.visibility = View.GONE

            ivBanner?.setImageResource(R.drawable.loading_img)
        }

        fun setImageToImageView(context: Context, imgView: ImageView, imgUrl: String) {
            // An empty URL hides the view. A destroyed or finishing Activity skips the load, since
            // Glide refuses to start one for a destroyed Activity. The listener returns false in
            // both callbacks, so Glide still shows the image or the error drawable itself.
            // RoundedCorners(8) is in pixels.
            try {
                if (imgUrl.isEmpty()) {
                    imgView.visibility = View.GONE
                    return
                }

                if (context is Activity) {
                    if (context.isDestroyed || context.isFinishing) return
                }

                imgView.visibility = View.VISIBLE

                val requestOptions = RequestOptions()
                    .placeholder(R.drawable.ic_profile)
                    .error(R.drawable.ic_profile)
                    .transform(RoundedCorners(8))

                Glide.with(context)
                    .load(imgUrl)
                    .apply(requestOptions)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            recyclerView: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .into(imgView)
            } catch (e: Exception) {
                // Cancellation is not logged, but in every error case the profile placeholder is
                // shown.
                if (e !is CancellationException) {
                    ErrorLogger.logErrorReport("ScrollBannerIdAdapter setImageToImageView error:", e, true)
                }
                imgView.setImageResource(R.drawable.ic_profile)
            }
        }

        // ── Click handling ────────────────────────────────────────────────

        override fun onClick(v: View) {
            // The id comes from the tag set at bind; a missing or non-Int tag ignores the tap.
            // Marking as read starts in the view model's scope. The highlight is cleared on the
            // main thread only if the tag still equals the clicked id, so a row rebound meanwhile
            // keeps its state. The listener is called right away, without waiting for either.
            try {
                val clickedId = itemView.getTag() as? Int ?: return

                val vm = viewModel
                if (vm != null) {
                    scope.launch {
                        try {
                            vm.viewModelScope.launch { BannerReadMarker(vm, clickedId).mark() }
                            withContext(Dispatchers.Main) {
                                if (itemView.getTag() == clickedId) {
                                    setHighlight(false)
                                }
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
                parentListener.onBannerClicked(clickedId, wishers)
            } catch (e: Exception) {
                ErrorLogger.logErrorReport("BannerIdViewHolder onClick error:", e, true)
            }
        }

        // ── Wish click handlers ───────────────────────────────────────────

        fun handleWish(wish: Wish) {
            // Status 0 or 1 gives the wish, with a WishRequestListener on this holder, once
            // ensureLoggedIn passes. Status 4 opens the responders list. Every other status does
            // nothing.
            try {
                val status = wish.status
                if (status == 0 || status == 1) {
                    try {
                        if (ensureLoggedIn("Give Wish")) {
                            wish.setWishListener(WishRequestListener(this))
                            wish.giveWish()
                        }
                    } catch (e: Exception) {
                        ErrorLogger.logErrorReport("ScrollBannerIdAdapter handleWishClick error:", e, true)
                    }
                } else if (status == 4) {
                    CTNavigation.openResponders(
                        itemView.getContext(),
                        wish,
                        "give_wish"
                    )
                }
            } catch (e: Exception) {
                ErrorLogger.logErrorReport("ScrollBannerIdAdapter handleResponderClick error:", e, true)
            }
        }

        // ── Animation ─────────────────────────────────────────────────────

        fun startWebPAnimation(adapter: ScrollBannerIdAdapter) {
            // The image target is the stream thumbnail when the video thumbnail layout is visible,
            // and otherwise the banner thumbnail. playingId, playedIds and currentId are set
            // before loading, so a load that fails still leaves the id marked as played. The
            // previous job is cancelled and the token raised, so callbacks from an earlier start
            // are ignored.
            try {
                val url = webpUrl ?: return
                try {
                    val id = boundId
                    val layout = itemView.findViewById<View>(R.id.layout_stream_video_thumb)
                    val imgThumb = if (layout != null && layout.visibility == View.VISIBLE) {
                        itemView.findViewById<ImageView>(R.id.img_stream_video_thumbnail)
                    } else {
                        itemView.findViewById<ImageView>(R.id.img_banner_thumb)
                    } ?: return
                    if (id == -1) return

                    url.take(50)
                    adapter.playingId = id
                    ClearSelectionRunnable.playedIds.add(id)
                    ClearSelectionRunnable.currentId = id

                    animatedDrawable = null
                    animationJob?.cancel()
                    animationToken++
                    val currentToken = animationToken

                    val ctx = imgThumb.context
                    if (ctx is Activity && (ctx.isDestroyed || ctx.isFinishing)) return

                    Glide.with(ctx)
                        .load(url)
                        .into(object : CustomTarget<Drawable>() {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                // A result from a start that was superseded by another start or by
                                // a stop is not shown.
                                if (currentToken != animationToken) return
                                imgThumb.setImageDrawable(resource)

                                // Only an AnimatedImageDrawable, on API 28 or newer, is played.
                                // Stopping it first restarts it from the beginning, and
                                // repeatCount 0 plays it once with no repeats. The duration
                                // coroutine runs on the main thread and receives this holder, the
                                // adapter, the URL and the view. A still drawable is reported
                                // complete at once, so the sequence continues.
                                val animDrawable =
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                        resource as? AnimatedImageDrawable
                                    } else null

                                if (animDrawable != null) {
                                    animatedDrawable = animDrawable
                                    animDrawable.stop()
                                    animDrawable.repeatCount = 0
                                    animDrawable.start()
                                    animDrawable.hashCode()
                                    animationJob = scope.launch(Dispatchers.Main) {
                                        WebPDurationCoroutine(
                                            id,
                                            this@BannerIdViewHolder,
                                            adapter,
                                            url,
                                            imgThumb
                                        ).run()
                                    }
                                } else {
                                    animationJob?.cancel()
                                    animationJob = null
                                    adapter.onAnimationComplete(id)
                                }
                            }

                            // A failed load counts as finished, so the sequence can advance. There
                            // is no token check here; onAnimationComplete ignores ids that are no
                            // longer playing.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                animatedDrawable = null
                                animationJob?.cancel()
                                animationJob = null
                                adapter.onAnimationComplete(id)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                } catch (e: Exception) {
                    ErrorLogger.logErrorReport("BannerIdViewHolder startWebPAnimation error:", e, true)
                }
            } catch (e: Exception) {
                ErrorLogger.logErrorReport("BannerIdViewHolder startWebPAnimation error:", e, true)
            }
        }

        /**
         * Uses the same target choice and bookkeeping as startWebPAnimation, but through Glide's
         * GIF decoder, which does not depend on API 28. DATA caches the downloaded source, and
         * RoundedCorners(12) is in pixels. Any exception calls skipToNext, which itself checks
         * autoAdvance.
         */
        fun startGifAnimation(adapter: ScrollBannerIdAdapter) {
            try {
                val url = gifUrl ?: return
                val id = boundId
                val layout = itemView.findViewById<View>(R.id.layout_stream_video_thumb)
                val gif = if (layout != null && layout.visibility == View.VISIBLE) {
                    itemView.findViewById<ImageView>(R.id.img_stream_video_thumbnail)
                } else {
                    itemView.findViewById<ImageView>(R.id.img_banner_thumb)
                } ?: return

                url.takeLast(50)
                adapter.playingId = id
                ClearSelectionRunnable.playedIds.add(id)
                ClearSelectionRunnable.currentId = id

                val thisToken = ++animationToken
                var gifRes: GifDrawable? = null

                Glide.with(gif.context)
                    .asGif()
                    .load(url)
                    .apply(
                        RequestOptions()
                            .transform(RoundedCorners(12))
                            // disk cache strategy for the GIF
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                    )
                    .listener(object : RequestListener<GifDrawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A failure counts as finished, as in the WebP path.
                            animationJob?.cancel()
                            animationJob = null
                            adapter.onAnimationComplete(id)
                            return false
                        }

                        override fun onResourceReady(
                            resource: GifDrawable,
                            model: Any,
                            target: Target<GifDrawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A stale result skips the one-shot setup and the coroutine, and
                            // returning false leaves display to Glide. setLoopCount(1) plays the
                            // GIF once, and the duration coroutine is started with the drawable,
                            // URL and view.
                            if (thisToken != animationToken) return false
                            resource.setLoopCount(1)
                            resource.start()
                            gifRes = resource

                            animationJob = scope.launch(Dispatchers.Main) {
                                GifDurationCoroutine(
                                    id,
                                    this@BannerIdViewHolder,
                                    adapter,
                                    gifRes,
                                    url,
                                    gif
                                ).run()
                            }
                            return false
                        }
                    })
                    .into(gif)
            } catch (e: Exception) {
                ErrorLogger.logErrorReport("BannerIdViewHolder startGifAnimation error:", e, true)
                adapter.skipToNext()
            }
        }

        /**
         * Raising the token first makes any in-flight load callback stale. The job is cancelled
         * and the current image's animation is stopped: an AnimatedImageDrawable on API 28 or
         * newer, and a GifDrawable on any version. The image is then reloaded as a still bitmap
         * with RoundedCorners(12), from lastUrl, else webpUrl, else gifUrl. With no URL, or a view
         * not attached to a window, it stops after stopping the animation.
         */
        fun stopWebPAnimation() {
            try {
                animationToken++
                animationJob?.cancel()
                animationJob = null

                val layout = itemView.findViewById<View>(R.id.layout_stream_video_thumb)
                val imgView = if (layout != null && layout.visibility == View.VISIBLE) {
                    itemView.findViewById<ImageView>(R.id.img_stream_video_thumbnail)
                } else {
                    itemView.findViewById<ImageView>(R.id.img_banner_thumb)
                }

                val drawable = imgView?.drawable
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val animDrawable = drawable as? AnimatedImageDrawable
                    animDrawable?.stop()
                }

                animatedDrawable = null

                (drawable as? GifDrawable)?.stop()

                val finalUrl = lastUrl ?: webpUrl ?: gifUrl ?: return
                if (imgView == null || !imgView.isAttachedToWindow) return

                try {
                    val mat = RequestOptions()
                        .transform(RoundedCorners(12))
                    Glide.with(imgView.context)
                        .asBitmap()
                        .load(finalUrl)
                        .apply(mat)
                        .into(imgView)
                } catch (ignored: Exception) {
                }
            } catch (e: Exception) {
                ErrorLogger.logErrorReport("BannerIdViewHolder stopWebPAnimation error:", e, true)
            }
        }

        companion object {
            /**
             * Font-scale thresholds in descending order; the init block tests them from largest
             * down.
             */
            const val FONT_SCALE_EXTREME    = 2.0f
            const val FONT_SCALE_VERY_LARGE = 1.7f
            const val FONT_SCALE_LARGE      = 1.5f
            const val FONT_SCALE_SLIGHT     = 1.3f

            /**
             * Card heights in dp, multiplied by display density in init. Each pairs with the
             * font-scale threshold of the same name.
             */
            const val HEIGHT_EXTREME    = 488
            const val HEIGHT_VERY_LARGE = 473
            const val HEIGHT_LARGE      = 468
            const val HEIGHT_SLIGHT     = 448

            /**
             * Minimum horizontal visibility, in percent from calculateVisibilityPercent, at which
             * checkAndStartAnimationIfVisible starts an animation.
             */
            const val ANIMATION_VISIBILITY_THRESHOLD_PERCENT = 75
        }
    }
}
