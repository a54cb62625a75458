package com.miraren.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.miraren.CTNavigation
import com.miraren.R
import com.miraren.auth.OneShotValue
import com.miraren.inbox.model.VHDataListener
import com.miraren.model.json.Feed
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.translation.CTLangManager
import app.comments.CommentBottomSheet
import app.feed.FeedCallbacks
import app.feed.MessageFeedAdapter
import app.feed2.FeedComposer
import app.model.TypedItem
import app.model.Wish
import app.viewmodel.UserViewModel

/**
 * The family tab's list: the relation row (-3), the personal targeting slot (-4), the family
 * member rows (-2) and the tree (-7) / add family (-8) rows on top, the family's feed rows from
 * feedStart on. Feed rows are built and shown as the feed list does it: a MessageFeedAdapter over the same items list creates and binds them.
 */
class FamilyFeedAdapter(
    @JvmField val context: Context,
    val lifecycleOwner: LifecycleOwner,
    val profileViewModel: UserViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Wish.WishListener {

    @JvmField
    val items = ArrayList<TypedItem>()

    /** Index of the first feed row, -1 before the family rows are built. */
    @JvmField
    var feedStart = -1

    /** Index of the personal targeting slot (-4). */
    var headerIndex: Int? = null

    /** Wish ids of the feed rows, for the wish status request. */
    val wishIds = ArrayList<Long>()

    var wishRequest: Wish.WishListener? = null

    var wishResponder: FeedCallbacks? = null
        set(value) {
            field = value
            feedAdapter.activityCallback = value
        }

    var profileListener: VHDataListener? = null
        set(value) {
            field = value
            feedAdapter.dataListener = value
        }

    private val feedAdapter = MessageFeedAdapter(context as FragmentActivity, items, false)

    init {
        // The feed adapter's own row changes are passed on to this adapter's RecyclerView.
        feedAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(start: Int, count: Int) = notifyItemRangeChanged(start, count)
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) = notifyItemRangeChanged(start, count, payload)
            override fun onItemRangeInserted(start: Int, count: Int) = notifyItemRangeInserted(start, count)
            override fun onItemRangeRemoved(start: Int, count: Int) = notifyItemRangeRemoved(start, count)
            override fun onItemRangeMoved(from: Int, to: Int, count: Int) = notifyItemMoved(from, to)
        })
    }

    /** Rebuilds the family rows on top; the feed rows already shown stay after them. */
    fun refreshFamilyItems(
        relationLength: GetJSONResponseHelper.GetRelationLengthResponse?,
        familyMembers: ArrayList<GetJSONResponseHelper.FamilyRelative>?,
        canEdit: Boolean,
        isCommunityPage: Boolean
    ) {
        val feedRows = if (feedStart >= 0) ArrayList(items.subList(feedStart, items.size)) else ArrayList()
        items.clear()
        if (relationLength != null) items.add(TypedItem(-3, relationLength))
        headerIndex = items.size
        items.add(TypedItem(-4, null))
        familyMembers?.forEach { items.add(TypedItem(-2, it)) }
        // The tree row opens the family tree, the add row (own editable profile only) adds family.
        items.add(TypedItem(-7, "See Family Tree"))
        if (canEdit && !isCommunityPage) items.add(TypedItem(-8, "Add Family Member"))
        feedStart = items.size
        items.addAll(feedRows)
        notifyDataSetChanged()
    }

    /** Replaces the feed rows after the family rows with the rows built from feeds. */
    fun setFeedItems(feeds: ArrayList<Feed>) {
        if (feedStart < 0) feedStart = items.size
        while (items.size > feedStart) items.removeAt(items.size - 1)
        items.addAll(FeedComposer.getRowModelsFromFeeds(feeds))
        wishIds.clear()
        feeds.forEach { if (it.WishID > 0) wishIds.add(it.WishID) }
        notifyDataSetChanged()
    }

    /** Comment text being posted on a wish row. */
    @JvmField
    var pendingComment: String? = null

    // Wish rows: refresh, progress and wish replies work as in the feed list.
    fun notifyWishView(wishId: Long) = feedAdapter.notifyWishView(wishId)

    fun showProgressDialog() = feedAdapter.showProgressDialog()

    fun dismissProgressDialog() = feedAdapter.dismissProgressDialog()

    @JvmField
    var recyclerView: RecyclerView? = null

    /** A wish row's comments (CommentClickRunnable), as the feed list shows them. */
    fun showCommentsSheet(context: Context, wish: Wish) = MessageFeedAdapter.showFeedCommentFragment(feedAdapter, context, wish)

    /** A wish row's comment box (CommentEditRunnable); CommentWishCallback posts the comment. */
    fun showPostCommentSheet(context: Context, wish: Wish, text: String?, isHint: Boolean) {
        if (feedAdapter.requireLogin("Post Comment")) {
            CommentBottomSheet(text, isHint, CommentWishCallback(this, wish)).show((context as FragmentActivity).supportFragmentManager, "ModelBottomSheet")
        }
    }

    /** A feed row's relation names open those members' profiles with their thumbnails (RelationViewRunnable, RelationProfileViewTask). */
    fun openUserProfile(profileId: Long, wishId: Long, thumbUrl: String?, actionView: String) =
        CTNavigation.openViewProfileFull(context, profileId, thumbUrl ?: "", "", 1, false, actionView, false)

    fun openRelationProfile(profileId: Long, wishId: Long, thumbUrl: String?, actionView: String) =
        openUserProfile(profileId, wishId, thumbUrl, actionView)

    override fun onWishRequestSuccess(wish: Wish, reqUrl: String?, reqName: String?, response: String?) =
        feedAdapter.onWishRequestSuccess(wish, reqUrl, reqName, response)

    override fun onWishRequestFailed(wish: Wish, reqUrl: String?, errorCode: Int) =
        feedAdapter.onWishRequestFailed(wish, reqUrl, errorCode)

    /** Rebinds one feed row with the data loaded for it (partial bind). */
    fun updateItem(position: Int, data: Any?) {
        notifyItemChanged(position, data)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == -2 || viewType == -3 || viewType == -4 || viewType == -7 || viewType == -8) {
            MemberViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_family_member_row, parent, false))
        } else if (viewType == -5) {
            // The loading row shown while more family feeds are fetched.
            object : RecyclerView.ViewHolder(ProgressBar(parent.context).also {
                it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}
        } else {
            feedAdapter.onCreateViewHolder(parent, viewType)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MemberViewHolder) bindMember(holder, position) else if (holder.itemView !is ProgressBar) feedAdapter.onBindViewHolder(holder, position)
    }

    private fun bindMember(holder: MemberViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item.value)
        // The fragment observes these two events (add family / see tree).
        holder.itemView.setOnClickListener(when (item.type) {
            -7 -> View.OnClickListener { profileViewModel.refreshEvent.value = OneShotValue(Unit, null) }
            -8 -> View.OnClickListener { profileViewModel.premiumFamilyEvent.value = OneShotValue(Unit, null) }
            else -> null
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is MemberViewHolder) bindMember(holder, position) else if (holder.itemView !is ProgressBar) feedAdapter.onBindViewHolder(holder, position, payloads)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder !is MemberViewHolder) feedAdapter.onViewRecycled(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        feedAdapter.onAttachedToRecyclerView(recyclerView)
    }

    companion object {
        /** A relation's photo from the cached relation length (FeedItemTask), as the feed list reads it. */
        @JvmStatic
        fun getRelationProfileImageUrl(profileId: Long): String = MessageFeedAdapter.getRelationProfileImageUrl(null, profileId)
    }

    /** One row for a family member, the relation to the profile, or the matched relatives. */
    class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.img_member_photo)
        val name: TextView = view.findViewById(R.id.txt_member_name)
        val relation: TextView = view.findViewById(R.id.txt_member_relation)

        fun bind(value: Any?) {
            // An empty targeting slot takes no room.
            itemView.visibility = if (value == null) View.GONE else View.VISIBLE
            itemView.layoutParams = itemView.layoutParams?.also {
                it.height = if (value == null) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
            }
            var image: String? = null
            when (value) {
                is GetJSONResponseHelper.FamilyRelative -> {
                    name.text = value.Name
                    relation.text = value.Relation
                    image = value.Photo
                }
                is GetJSONResponseHelper.GetRelationLengthResponse -> {
                    name.text = value.ToName
                    relation.text = value.FromName
                    image = value.ToImage
                }
                is String -> {
                    name.text = CTLangManager.instance.translate(value)
                    relation.text = ""
                }
                is GetJSONResponseHelper.XFeedPersonalTargeting -> {
                    name.text = value.SourceRelativeName ?: ""
                    relation.text = ""
                }
            }
            if (image.isNullOrEmpty()) {
                Glide.with(photo.context).clear(photo)
                photo.setImageResource(R.drawable.ic_profile)
            } else {
                Glide.with(photo.context).load(image).into(photo)
            }
        }
    }
}
