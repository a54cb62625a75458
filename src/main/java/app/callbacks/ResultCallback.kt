package app.callbacks

import app.data.Resource
import app.data.Status
import app.feed.BaseFeedFragment
import app.feed.OtherCommFeedsFragment
import com.miraren.ActivityLogger
import com.miraren.auth.OneShotValue

/**
 * Kind 1: OtherCommFeedsFragment's answer to its matched-profile request (tag "OtherCommFeeds").
 * Success attaches the matched profiles to the feeds, then the list is finished as on every other
 * path of the load; an error finishes it without them. Other tags and statuses are ignored.
 */
class ResultCallback(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val fragment = target as OtherCommFeedsFragment
        val resource = (value as OneShotValue<*>?)?.takeIfTag("OtherCommFeeds") as Resource<*>? ?: return
        when (resource.status) {
            Status.SUCCESS -> {
                val matched = resource.data as List<*>?
                if (matched != null) {
                    try {
                        BaseFeedFragment.attachPersonalTargeting(fragment.feeds, matched)
                    } catch (e: Exception) {
                        ActivityLogger.logErrorReport("OtherCommFeedsFragment matchedProfileIDsData observe error :", e, true)
                    }
                }
                fragment.finishLoading()
            }
            Status.ERROR -> fragment.finishLoading()
            else -> {}
        }
    }
}
