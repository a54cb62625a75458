/*
 * Puts one VerticalFeedItem into one of three states: null shows only the progress, an untitled
 * item with no entries hides everything, and any other item shows its translated title and its
 * entries. The horizontal adapter is made once with the holder and kept across rebinds, so each
 * bind only swaps its list. Any exception thrown while binding is logged rather than passed to the
 * RecyclerView.
 */
package app.lang.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProgressRecyclerBaseBinding
import app.model.VerticalFeedItem
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.FeedActionListener
import com.miraren.translation.CTLangManager

/**
 * The feed's main-caste row (view type 31): the item's title in noUserShazam and its candidates
 * and "Search" entries across recyclerUserShazam (HorizontalCandidateAdapter). While the item is
 * null only the progress shows; an untitled empty item collapses the row's list.
 */
class VerticalItemViewHolder(val binding: ProgressRecyclerBaseBinding, val listener: FeedActionListener?) :
    RecyclerView.ViewHolder(binding.root) {

    val adapter = HorizontalCandidateAdapter<Any>()

    init {
        // Entries lay out side by side, left to right.
        binding.recyclerUserShazam.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        binding.recyclerUserShazam.adapter = adapter
    }

    fun bind(item: VerticalFeedItem?) {
        try {
            if (item == null) {
                binding.userShazamProgress.visibility = View.VISIBLE
                binding.noUserShazam.visibility = View.GONE
                binding.recyclerUserShazam.visibility = View.GONE
                return
            }
            binding.userShazamProgress.visibility = View.GONE
            // A null list counts as empty, so an item with a title but no entries still shows its
            // title above an empty list.
            val items = item.items ?: ArrayList<Any>()
            if (item.title.isNullOrEmpty() && items.isEmpty()) {
                binding.noUserShazam.visibility = View.GONE
                binding.recyclerUserShazam.visibility = View.GONE
                return
            }
            binding.noUserShazam.visibility = View.VISIBLE
            binding.noUserShazam.text = CTLangManager.getInstance().translate(item.title ?: "")
            AppUtils.applyAppFont(binding.noUserShazam)
            binding.recyclerUserShazam.visibility = View.VISIBLE
            // The whole list is replaced, so every row is redrawn rather than only the changed
            // ones.
            adapter.items = items
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            // The row can be left partly bound, for example with the title shown but the old
            // entries still in the list.
            ActivityLogger.logErrorReport("VerticalItemViewHolder bind error :", e, true)
        }
    }
}
