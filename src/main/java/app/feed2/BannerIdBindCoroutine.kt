/*
 * Binds one banner, picked by its id, into a recycled holder of ScrollBannerIdAdapter from a
 * coroutine. Details come from the view model's database and are refetched from the API when none
 * are cached or when a stream-video item has no read state. Views are then touched on the main
 * thread, but only while the holder's itemView tag still equals the id. The stream-video or plain
 * thumbnail layout is chosen, its image loaded with Glide, and the title, wish layout and click
 * listeners set. wishItem, webpUrl, gifUrl and lastUrl are left on the holder for the image
 * listener and the animation start that runs after layout.
 */
package app.feed2

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.miraren.ActivityLogger
import com.miraren.R
import com.miraren.model.json.GetJSONResponseHelper.TopBannerItem
import com.miraren.profile.ProfileApi
import com.miraren.translation.CTLangManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun ScrollBannerIdAdapter.BannerIdViewHolder.bindBanner(bannerId: Int, adapter: ScrollBannerIdAdapter) {
    // viewModel must be set before this is called; a null throws here, before the try, so the
    // fallback placeholder below is not shown.
    val vm = viewModel!!
    try {
        var items: List<TopBannerItem>? = vm.getBannerDetailsFromDb(bannerId)
        val hasItems = !items.isNullOrEmpty()
        val hasStreamVideo = !items.isNullOrEmpty() && items.any { !it.StreamVideo.isNullOrEmpty() }
        val hasReadState = vm.checkItemRead(bannerId)
        // Example: no cached items gives a fetch; cached items where one has a StreamVideo but the
        // id is not read also give a fetch; cached items without any StreamVideo are used as they
        // are.
        val shouldFetchFromApi = !hasItems || (hasStreamVideo && !hasReadState)

        if (shouldFetchFromApi) {
            val apiItems = vm.fetchBannerDetailsFromApi(listOf(bannerId))
            // An empty or null API answer keeps the cached items, so a failed refresh still shows
            // what the database had.
            if (!apiItems.isNullOrEmpty()) items = apiItems
        }

        // Everything below touches views, so it runs on the main thread, after the database and
        // network work above.
        withContext(Dispatchers.Main) {
            // The holder may have been recycled for another banner while the data loaded; a tag
            // mismatch drops this stale result without touching the views.
            if (itemView.tag == bannerId) {
                hideLoading()
                if (!items.isNullOrEmpty()) {
                    val item = items[0]
                    wishItem = item
                    var title = ""
                    // When both titles are empty, title stays "" and bindTitle receives an empty
                    // string.
                    if (!item.BannerTitle.isNullOrEmpty() || !item.BannerNativeTitle.isNullOrEmpty()) {
                        // Prefer native title in non-English mode, but fallback to English if empty
                        title = if (CTLangManager.getInstance().getLanguage() != "ENG" && !item.BannerNativeTitle.isNullOrEmpty()) {
                            item.BannerNativeTitle
                        } else {
                            item.BannerTitle ?: ""
                        }
                    }

                    // Only the first item is shown; a non-empty StreamVideo picks the video
                    // thumbnail layout over the plain image.
                    val isStreamVideo = !item.StreamVideo.isNullOrEmpty()

                    val imgBannerThumb = itemView.findViewById<ImageView>(R.id.img_banner_thumb)
                    val layoutStreamVideoThumb = itemView.findViewById<View>(R.id.layout_stream_video_thumb)
                    val imgStreamVideoThumbnail = itemView.findViewById<ImageView>(R.id.img_stream_video_thumbnail)
                    val imgVideoThumbnailPlay = itemView.findViewById<ImageView>(R.id.img_video_thumbnail_play)
                    val txtVideoOverlayTitle = itemView.findViewById<TextView>(R.id.txt_video_overlay_title)
                    val txtBannerTitle = itemView.findViewById<TextView>(R.id.txt_banner_title)

                    if (isStreamVideo) {
                        imgBannerThumb?.visibility = View.GONE
                        layoutStreamVideoThumb?.visibility = View.VISIBLE

                        // Priority: WebP stream, video thumbnail (StreamThumb), banner thumbnail (HI), GIF (GI)
                        val thumbUrl = item.StreamWebP.takeUnless { it.isNullOrEmpty() }
                            ?: item.StreamThumb.takeUnless { it.isNullOrEmpty() }
                            ?: item.HI.takeUnless { it.isNullOrEmpty() }
                            ?: item.GI.takeUnless { it.isNullOrEmpty() }
                        // gifUrl is set only when GI ends in ".gif" in any case, so "A.GIF" counts
                        // but a GI without that ending leaves gifUrl null.
                        webpUrl = if (!item.StreamWebP.isNullOrEmpty()) item.StreamWebP else null
                        gifUrl = if (!item.GI.isNullOrEmpty() && item.GI!!.lowercase(java.util.Locale.ROOT).endsWith(".gif")) item.GI else null
                        // lastUrl is a still image, and it is loaded in preference to thumbUrl.
                        // Example: StreamWebP "w", StreamThumb empty, HI "h" gives thumbUrl "w"
                        // and lastUrl "h", so "h" is loaded; with only StreamWebP set, lastUrl is
                        // null and "w" is loaded.
                        lastUrl = item.StreamThumb.takeUnless { it.isNullOrEmpty() }
                            ?: item.HI.takeUnless { it.isNullOrEmpty() }

                        // Skip loading if this is the selected feed
                        if (ClearSelectionRunnable.currentId != bannerId) {
                            if (!thumbUrl.isNullOrEmpty() && imgStreamVideoThumbnail != null) {
                                // The current webpUrl is copied into a local value so the listener
                                // keeps the URL this bind chose.
                                val listenerUrl = webpUrl
                                Glide.with(imgStreamVideoThumbnail.context)
                                    .load(lastUrl ?: thumbUrl)
                                    .apply(
                                        RequestOptions()
                                            .placeholder(R.drawable.loading_img)
                                            .error(R.drawable.loading_img)
                                            .transform(RoundedCorners(12))
                                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    )
                                    .listener(GlideImageListener(this@bindBanner, bannerId, listenerUrl))
                                    .into(imgStreamVideoThumbnail)
                            } else {
                                // With no usable URL or no image view, the loading drawable stands
                                // in so the view does not keep an older banner's image.
                                imgStreamVideoThumbnail?.setImageResource(R.drawable.loading_img)
                            }
                        }
                        // Both title views are passed in the video branch and in the plain branch,
                        // so bindTitle decides how the title is shown in each layout.
                        bindTitle(title, txtVideoOverlayTitle, txtBannerTitle)
                        imgVideoThumbnailPlay?.visibility = View.VISIBLE
                    } else {
                        imgBannerThumb?.visibility = View.VISIBLE
                        layoutStreamVideoThumb?.visibility = View.GONE

                        // The plain layout also hides layout_stream_video, not only the video
                        // thumbnail layout.
                        val streamVideo = itemView.findViewById<View>(R.id.layout_stream_video)
                        streamVideo?.visibility = View.GONE

                        // Priority: video thumbnail (StreamThumb), banner thumbnail (HI), GIF (GI)
                        val thumbUrl = item.StreamThumb.takeUnless { it.isNullOrEmpty() }
                            ?: item.HI.takeUnless { it.isNullOrEmpty() }
                            ?: item.GI.takeUnless { it.isNullOrEmpty() }
                        // Uses the same ".gif" test as the video branch; only a GIF sets gifUrl
                        // and lastUrl here.
                        val isGif = !item.GI.isNullOrEmpty() && item.GI!!.lowercase(java.util.Locale.ROOT).endsWith(".gif")
                        if (isGif) {
                            gifUrl = item.GI
                            lastUrl = item.StreamThumb.takeUnless { it.isNullOrEmpty() }
                                ?: item.HI.takeUnless { it.isNullOrEmpty() }
                        }

                        // Skip loading if this is the selected feed
                        if (ClearSelectionRunnable.currentId != bannerId) {
                            if (!thumbUrl.isNullOrEmpty() && imgBannerThumb != null) {
                                // Example: GI "a.gif" with HI "h" loads "h" first; if StreamThumb
                                // and HI are both empty, lastUrl is null and the GIF URL itself is
                                // loaded.
                                val urlToLoad = if (isGif) lastUrl ?: thumbUrl else thumbUrl
                                Glide.with(imgBannerThumb.context).asDrawable()
                                    .load(urlToLoad)
                                    .apply(
                                        RequestOptions()
                                            .placeholder(R.drawable.loading_img)
                                            .error(R.drawable.loading_img)
                                            .transform(RoundedCorners(12))
                                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    )
                                    .into(imgBannerThumb)
                            } else {
                                imgBannerThumb?.setImageResource(R.drawable.loading_img)
                            }
                        }
                        bindTitle(title, txtVideoOverlayTitle, txtBannerTitle)
                    }
                    // Show or hide wish layout based on whether it's a feed
                    try {
                        // The wish area shows only in card style and only for an item with a
                        // non-zero HWID; every other case hides the included layout.
                        if (isCardStyle) {
                            val wishLayoutInclude = itemView.findViewById<View>(R.id.wish_layout_include)
                            wishLayoutInclude?.let { layout ->
                                if (item.HWID != 0L) {
                                    layout.visibility = View.VISIBLE
                                    layout.findViewById<LinearLayout>(R.id.wishLayout)?.visibility = View.VISIBLE
                                    layout.findViewById<View>(R.id.commentLayout)?.visibility = View.GONE
                                    // The comment part of the included layout is hidden so that
                                    // only the wish part shows for this item.
                                    loadWishView(item.HWID, true)
                                } else {
                                    layout.visibility = View.GONE
                                }
                            }
                        } else {
                            val wishLayoutInclude = itemView.findViewById<View>(R.id.wish_layout_include)
                            wishLayoutInclude?.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        // A failure in the wish layout is logged and binding goes on with the
                        // profile load and the click listeners.
                        ActivityLogger.logErrorReport("ScrollBannerIdAdapter showWishLayout error:", e, true)
                    }

                    if (viewModel != null) {
                        // Launched without waiting, so the profile prefetch does not delay the
                        // rest of this bind.
                        scope.launch {
                            loadFeedProfile(bannerId)
                        }
                    }

                    // Add click listeners to specific views only for feed items with a wish
                    try {
                        // For card items with a wish, clicks go to the image, video thumbnail and
                        // title views, with this holder as listener.
                        if (isCardStyle && item.HWID != 0L) {
                            val imgBannerThumb = itemView.findViewById<ImageView>(R.id.img_banner_thumb)
                            val layoutStreamVideoThumb = itemView.findViewById<View>(R.id.layout_stream_video_thumb)
                            val txtBannerTitle = itemView.findViewById<TextView>(R.id.txt_banner_title)

                            // Set click listener on image, layout, and title
                            imgBannerThumb?.setOnClickListener(this@bindBanner)
                            layoutStreamVideoThumb?.setOnClickListener(this@bindBanner)
                            txtBannerTitle?.setOnClickListener(this@bindBanner)

                            // clear the click handler on itemView so image/title handle clicks
                            itemView.setOnClickListener(null)
                        } else {
                            // Otherwise attach the default click listeners
                            attachClickListeners()
                        }
                    } catch (e: Exception) {
                        // fallback
                        attachClickListeners()
                    }

                    // Animated thumbnails are started after layout
                    if ((webpUrl != null || gifUrl != null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // Posting waits for layout so visibility can be measured; the parent must
                        // be a RecyclerView, and on Android versions before P no animation is
                        // started from here.
                        itemView.post { (itemView.parent as? androidx.recyclerview.widget.RecyclerView)?.let { checkAndStartAnimationIfVisible(it, adapter) } }
                    }
                } else {
                    // Loaded but empty details show the loading image in place of the banner.
                    showLoadingImage()
                }
            }
        }
    } catch (e: Exception) {
        // Any exception from the database, the API or the binding ends here; the placeholder is
        // shown only if the holder still belongs to this id.
        withContext(Dispatchers.Main) {
            if (itemView.tag == bannerId) {
                hideLoading()
                showLoadingImage()
            }
        }
    }
}

/**
 * Fetches the basic feed profiles of the people the banner names (its ProfileIDs, a comma list,
 * and its RelationProfileID) into the request cache, so the banner's details show them without a
 * wait. Runs on IO; ids that do not parse are skipped, failures are logged.
 */
suspend fun ScrollBannerIdAdapter.BannerIdViewHolder.loadFeedProfile(bannerId: Int) {
    // Without a view model there is nothing to read, so the call returns quietly.
    val vm = viewModel ?: return
    try {
        // Reads the cached details again instead of getting the items bindBanner used; a banner
        // missing from the database loads no profiles.
        val item = vm.getBannerDetailsFromDb(bannerId)?.firstOrNull() ?: return
        val profileIds = LinkedHashSet<Long>()
        // Example: ProfileIDs "5, 7,x,5,0" yields {5, 7}; the set drops the repeated 5 and keeps
        // first-seen order, and zero ids are left out.
        item.ProfileIDs?.split(",")?.forEach { idStr -> idStr.trim().toLongOrNull()?.let { if (it != 0L) profileIds.add(it) } }
        // A RelationProfileID already in the list is not fetched twice, because the set ignores
        // duplicates.
        if (item.RelationProfileID != 0L) profileIds.add(item.RelationProfileID)
        withContext(Dispatchers.IO) {
            for (profileId in profileIds) {
                // Profiles are fetched one after another on the IO dispatcher, so a slow request
                // delays those after it.
                ProfileApi(profileId).fetchBasicFeedProfile(true)
            }
        }
    } catch (e: Exception) {
        // Errors are only logged; the banner stays bound whether or not the profiles load.
        ActivityLogger.logErrorReport("ScrollBannerIdAdapter loadFeedProfile error:", e, true)
    }
}
