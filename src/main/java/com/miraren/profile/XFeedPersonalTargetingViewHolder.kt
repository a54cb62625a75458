/*
 * Binds one relation row of the feed list, with a full bind that lays out and fills the row and a
 * payload bind that only updates a header. The row's margins are read once when the holder is
 * created, so a recycled holder can collapse to zero size and later be restored. The
 * representative feed, merged or plain, is passed to a FeedRelationView helper that draws the
 * relation path. Clicks on the row and on the "view more" text are sent to the listener with the
 * adapter position.
 */
package com.miraren.profile

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miraren.AppUtils
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.FeedActionListener
import com.miraren.translation.CTLangManager
import app.binding.FeedProfileRelationBinding
import format.MessageFormatter
import app.feed2.FeedRelationView

class XFeedPersonalTargetingViewHolder(
    private val holder: FeedProfileRelationBinding,
    private val clickListener: FeedActionListener?
) : RecyclerView.ViewHolder(holder.root), View.OnClickListener {

    /**
     * These values are read once from the inflated layout, because the collapse path sets the
     * margins to 0 and the visible path needs the original values back.
     */
    private val originalTopMargin: Int
    private val originalBottomMargin: Int

    init {
        val params = holder.xFeedLayout.layoutParams as ViewGroup.MarginLayoutParams
        originalTopMargin = params.topMargin
        originalBottomMargin = params.bottomMargin

        holder.root.setOnClickListener(this)
        holder.viewMoreText.isClickable = true
        holder.viewMoreText.setOnClickListener(this)
    }

    /**
     * Both the root and viewMoreText route here, so the listener cannot tell them apart except by
     * v. NO_POSITION skips clicks while the item is being removed or the holder is detached.
     */
    override fun onClick(v: View) {
        val position = bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            clickListener?.onViewLongClick(v, position)
        }
    }

    fun bindPersonalTargeting(
        feedItem: Any?,
        questionnaireFetchID: Int,
        payloads: List<Any>
    ) {
        // If this is a payload update request
        if (payloads.isNotEmpty() && payloads.contains("UPDATE_RELATIVE_NAME")) {
            // A partial update changes only the header text and its visibility and leaves the rest
            // as the last full bind set it. It also returns when the item is some other type.
            if (feedItem is GetJSONResponseHelper.XFeedPersonalTargeting) {
                val xfeed = feedItem

                // True when there is at least one XFeed and the representative's Length is 0. When
                // it is false, the header keeps whatever state the last full bind left.
                val hasRepresentativeRelName =
                    xfeed.XFeeds.isNotEmpty() && xfeed.getRepresentativeXFeed().Length == 0

                if (hasRepresentativeRelName) {
                    holder.zeroRelHeaderText.text = CTLangManager.getInstance().translate(
                        "Relation via Contact"
                    )
                    AppUtils.applyAppFont(holder.zeroRelHeaderText)
                    holder.zeroRelHeaderText.visibility = View.VISIBLE

                }
            }

            return
        }

        // ==========================
        // Full bind (normal flow)
        // ==========================

        val layoutParams = holder.xFeedLayout.layoutParams as ViewGroup.MarginLayoutParams

        // Any other item type, or an item with no XFeeds, takes the collapse path below.
        val xFeedPersonalTargeting = feedItem as? GetJSONResponseHelper.XFeedPersonalTargeting
        val showXFeed =
            xFeedPersonalTargeting != null && xFeedPersonalTargeting.XFeeds.isNotEmpty()

        // Besides GONE, the size and margins are zeroed; the visible path below restores them from
        // the values captured in init.
        if (!showXFeed) {
            holder.xFeedLayout.visibility = View.GONE
            layoutParams.width = 0
            layoutParams.height = 0
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = 0
            holder.xFeedLayout.layoutParams = layoutParams
            return
        }

        holder.xFeedLayout.visibility = View.VISIBLE
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.topMargin = originalTopMargin
        layoutParams.bottomMargin = originalBottomMargin
        holder.xFeedLayout.layoutParams = layoutParams

        // Recycled holders may still show children from an earlier item, so each full bind hides
        // them all and reveals only what applies.
        holder.profileRelationView.visibility = View.GONE
        holder.viewMoreText.visibility = View.GONE
        holder.zeroRelHeaderText.visibility = View.GONE

        // The !! holds because showXFeed was true only when the item was non-null.
        val mergedFeed = xFeedPersonalTargeting!!.getMergedXFeedForRepresentative()
        // A merged representative is preferred; otherwise the item's own representative is used,
        // and when both are null the relation view stays hidden.
        val repFeed =
            if (mergedFeed != null) mergedFeed.representativeXFeed
            else xFeedPersonalTargeting.getRepresentativeXFeed()

        if (repFeed != null) {
            // The position is stored as a string tag on the relation view.
            holder.profileRelationView.tag = bindingAdapterPosition.toString()

            val feedHelper = FeedRelationView(
                holder.profileRelationView.context,
                holder.profileRelationView,
                repFeed
            )

            feedHelper.showPathLayout = true
            feedHelper.showFamily = true

            when {
                // A merged feed supplies the whole list of source profiles and names; an unmerged
                // one sets only the first profile.
                mergedFeed?.isMerged == true -> {
                    feedHelper.setPathProfiles(
                        mergedFeed.sourceProfileIDs,
                        mergedFeed.sourceNames
                    )
                }

                else -> {
                    // An OriginalSourceRelativeProfileID of 0 counts as unset. For example, a
                    // repFeed ID of 0 with an item SourceRelativeProfileID of 42 gives 42. A null
                    // name falls back the same way.
                    val sourceId = repFeed.OriginalSourceRelativeProfileID
                        .takeIf { it != 0L } ?: xFeedPersonalTargeting.SourceRelativeProfileID

                    val sourceName = repFeed.OriginalSourceRelativeName
                        ?: xFeedPersonalTargeting.SourceRelativeName

                    feedHelper.firstProfileId = sourceId
                    feedHelper.firstProfileName = sourceName
                }
            }

            feedHelper.updateRelativeProfileView(questionnaireFetchID)
        }

        // With 3 unique paths, more is 2. English text is built through MessageFormatter with
        // "View " and " More Connection" around the number. Other languages join the translated
        // number, "More Connection" and "View" in that order. With one path or none, the text
        // stays hidden from the reset above.
        if (xFeedPersonalTargeting.getUniquePathCount() > 1) {
            val more = xFeedPersonalTargeting.getUniquePathCount() - 1
            holder.viewMoreText.text =
                if (CTLangManager.getInstance().getLanguage() == "ENG")
                    MessageFormatter.format(
                        more,
                        "View ",
                        " More Connection"
                    )
                else
                    CTLangManager.getInstance().translateNumber(more) + " " +
                            CTLangManager.getInstance().translate("More Connection") + " " +
                            CTLangManager.getInstance().translate("View")

            AppUtils.applyAppFont(holder.viewMoreText)
            holder.viewMoreText.visibility = View.VISIBLE
        }
    }

    companion object {
        const val UNSET_VALUE: Int = 0
    }
}
