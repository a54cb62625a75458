package app.feed2

import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.AbstractGroupBinding
import app.inbox.ScrollBannerGroupData
import app.viewmodel.BannerViewModel
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.FeedActionListener
import com.miraren.banner.BannerDetailsActivity
import com.miraren.translation.CTLangManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Feed row of one scroll-banner group (view type 33): the group's name, the switch between the
 * category view (small banners side by side) and the card view (one banner card at a time,
 * advancing after each animation), which every group row shares (SettingsState, saved as
 * "BannerViewMode"), and the group's banners through a ScrollBannerIdAdapter. A click on a banner
 * opens the banner details screen on it, with the group's other banners.
 */
class ScrollBannerGroupsViewHolder(
    @JvmField val binding: AbstractGroupBinding,
    @JvmField val listener: FeedActionListener,
    scope: CoroutineScope?,
    viewModel: BannerViewModel?
) : RecyclerView.ViewHolder(binding.root), SettingsState.OnEnabledChangedListener {

    @JvmField val sharedState: SettingsState = SettingsState.getInstance()
    @JvmField var group: ScrollBannerGroupData? = null
    @JvmField val adapter: ScrollBannerIdAdapter = ScrollBannerIdAdapter(
        scope ?: CoroutineScope(Dispatchers.Main), viewModel
    ) { bannerId, ids -> openBanner(bannerId, ids) }

    init {
        binding.bannerList.layoutManager =
            LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        binding.bannerList.adapter = adapter
        binding.switchImage.setOnClickListener(BannerModeClickListener(this))
        // In the card view the list moves on to the next card once a banner has played.
        adapter.onAnimationDone = { showNextCard() }
    }

    fun bind(item: ScrollBannerGroupData) {
        group = item
        // A row collapsed earlier (no group) is shown again; hideHeader hides only the name line.
        binding.headerLayout.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
        )
        binding.headerLayout.visibility = View.VISIBLE
        val headerVisibility = if (item.hideHeader) View.GONE else View.VISIBLE
        binding.groupNameText.visibility = headerVisibility
        binding.switchImage.visibility = headerVisibility
        val nativeName = item.groupNameNative
        binding.groupNameText.text =
            if (CTLangManager.getInstance().getLanguage() == "ENG" || nativeName.isNullOrEmpty()) item.groupName
            else nativeName
        AppUtils.applyAppFont(binding.groupNameText)
        adapter.setBannerIds(item.bannerIds)
        sharedState.listeners.add(this)
        applyViewMode(sharedState.enabled)
    }

    /** Category view: small banners side by side; card view: one card at a time that advances. */
    fun applyViewMode(categoryView: Boolean) {
        try {
            binding.switchImage.setImageResource(
                if (categoryView) android.R.drawable.ic_menu_gallery else android.R.drawable.ic_menu_agenda
            )
            binding.switchImage.contentDescription = if (categoryView) "Card view" else "Category view"
            if (adapter.singleBanner == !categoryView) return
            adapter.singleBanner = !categoryView
            adapter.autoAdvance = !categoryView
            // The view type decides the holder's layout, so the holders are made again.
            binding.bannerList.adapter = adapter
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ScrollBannerGroupsViewHolder applyViewMode error:", e, true)
        }
    }

    override fun onEnabledChanged(enabled: Boolean) {
        applyViewMode(enabled)
    }

    /** The row stops following the shared view mode (recycled or re-registered). */
    fun cleanup() {
        sharedState.listeners.remove(this)
    }

    private fun showNextCard() {
        val layoutManager = binding.bannerList.layoutManager as? LinearLayoutManager ?: return
        val count = adapter.itemCount
        if (count < 2) return
        val next = (layoutManager.findFirstVisibleItemPosition() + 1) % count
        binding.bannerList.smoothScrollToPosition(next)
    }

    private fun openBanner(bannerId: Int, ids: List<Int>) {
        try {
            val context = itemView.context
            val intent = Intent(context, BannerDetailsActivity::class.java)
            intent.putExtra("banner_id", bannerId)
            intent.putExtra("banner_ids", ids.toIntArray())
            intent.putExtra("clicked_pos", ids.indexOf(bannerId).coerceAtLeast(0))
            intent.putExtra("banner_title", binding.groupNameText.text.toString())
            context.startActivity(intent)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ScrollBannerGroupsViewHolder openBanner error:", e, true)
        }
    }

    companion object {
        @JvmStatic
        fun create(
            view: View,
            listener: FeedActionListener,
            scope: CoroutineScope?,
            viewModel: BannerViewModel?
        ): ScrollBannerGroupsViewHolder {
            val binding: AbstractGroupBinding = DataBindingUtil.bind(view)!!
            return ScrollBannerGroupsViewHolder(binding, listener, scope, viewModel)
        }
    }
}
