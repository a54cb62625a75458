/*
 * Marks age-wise result profiles as seen while the user scrolls. Each scroll event cancels the
 * fragment's pending markVisiblePidsJob and launches a new one in the view lifecycle scope that
 * first waits 100 ms, so a burst of scroll events does the work once, after motion pauses. The job
 * refreshes layout state. Then, unless the fragment is loading or its filter is ALL, it passes the
 * ProfileID of each ShortlistCandidate that is visible enough to markProfileSeen.
 */
package com.miraren.matrimony

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miraren.ActivityLogger
import com.miraren.model.json.GetJSONResponseHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AgeWiseScrollListener(private val fragment: AgeWiseResultFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // not required
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        fragment.markVisiblePidsJob?.cancel()
        fragment.markVisiblePidsJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
            delay(100)
            // refreshLayoutState runs before the loading and filter check, so it happens on every
            // debounced scroll.
            fragment.refreshLayoutState()

            if (fragment.isLoading || fragment.filterMode == AgeWiseResultFragment.PresenterListener.ALL)
                return@launch

            try {
                val layoutManager = fragment.binding.recyclerViewProfiles.layoutManager as LinearLayoutManager
                // A layout manager that is not a LinearLayoutManager throws and is logged by the
                // catch below; a missing or different adapter just ends the job.
                val adapter = fragment.binding.recyclerViewProfiles.adapter as? AgeWiseResultAdapter ?: return@launch

                val firstPos = layoutManager.findFirstVisibleItemPosition()
                val lastPos = layoutManager.findLastVisibleItemPosition()

                // NO_POSITION here means nothing is laid out, for example an empty list.
                if (firstPos == RecyclerView.NO_POSITION || lastPos == RecyclerView.NO_POSITION)
                    return@launch

                val firstCompletePos = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastCompletePos = layoutManager.findLastCompletelyVisibleItemPosition()

                val rvHeight = fragment.binding.recyclerViewProfiles.height
                val itemCount = lastPos - firstPos + 1

                // Both branches yield lastPos, so the second loop's exclusive bound stops just
                // before the last visible position.
                val topPartiallyVisiblePos = if (lastPos != lastCompletePos)
                    lastPos
                else
                    lastCompletePos

                // 1) Mark clearly complete items (or nearly full single-item screen) as seen
                for (position in firstPos..lastPos) {
                    // A position counts as seen if it lies in the completely visible range, or if
                    // it is the only visible item and fills at least 90% of the list height.
                    // Example: a 950-pixel single item in a 1000-pixel list gives 950 >= 900, so
                    // it is marked. When nothing is completely visible, both complete positions
                    // are NO_POSITION and the range test fails.
                    val child = layoutManager.findViewByPosition(position) ?: continue
                    val item = adapter.getItemAtPosition(position) ?: continue

                    val itemViewHeight = child.bottom - child.top

                    val isInCompleteRange = position >= firstCompletePos && position <= lastCompletePos
                    val isNearlyFullSingleItem = itemCount == 1 &&
                            itemViewHeight >= rvHeight * 0.9

                    if (isInCompleteRange || isNearlyFullSingleItem) {
                        val pid = (item.value as? GetJSONResponseHelper.ShortlistCandidate)?.ProfileID
                        if (pid != null)
                            fragment.markProfileSeen(pid)
                    }
                }

                // 2) Mark every laid-out item from the first completely visible one up to the last visible one as seen
                for (position in (if (firstPos == firstCompletePos) firstPos else firstPos + 1) until topPartiallyVisiblePos) {
                    // The start skips a partly hidden first item. Example: first 3, first complete
                    // 4 and last 7 visit positions 4 to 6. Profiles marked by both loops are
                    // passed to markProfileSeen twice.
                    val child = layoutManager.findViewByPosition(position) ?: continue

                    val item = adapter.getItemAtPosition(position) ?: continue
                    val pid = (item.value as? GetJSONResponseHelper.ShortlistCandidate)?.ProfileID
                    if (pid != null)
                        fragment.markProfileSeen(pid)
                }
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("AgeWiseResultFragment markVisiblePIDsAsSeen error:", e, true)
            }
        }
    }
}
