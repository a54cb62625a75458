/*
 * Dispatches one observer callback on kind, casting owner to the screen that kind expects. Kind 0
 * handles a tagged resource for a FamilyFragment, attaching personal targeting when its status
 * ordinal is 0 and then refreshing the fragment's feed list. Kind 1 copies the country code and
 * mobile number from an EnterMobileFragment's view model into its text fields. Any other kind
 * reads value as a Boolean and, when true, asks a MessageFeedActivity to sync and refresh. If
 * owner's type does not match kind, the cast throws ClassCastException.
 */
package com.miraren.profile

import android.text.Editable
import com.miraren.ActivityLogger
import com.miraren.VVPollApp
import com.miraren.auth.OneShotValue
import com.miraren.auth.ui.EnterMobileFragment
import com.miraren.inbox.MessageFeedActivity
import com.miraren.model.json.Feed
import app.data.Resource
import app.feed.AppExecutors
import app.feed.BaseFeedFragment

/**
 * Observer callback shared by several screens; [kind] selects whose update is handled.
 */
class FeedStateObserver(val owner: Any, val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val fragment = owner as FamilyFragment
                // When takeIfTag yields null, the whole status handling is skipped and the branch
                // just returns Unit.
                val resource =
                    (value as OneShotValue<*>).takeIfTag("FamilyPersonalFeeds") as Resource<*>?
                if (resource != null) {
                    // Only the ordinal is read: 0 attaches targeting and then refreshes, 1
                    // refreshes without attaching, 2 does nothing, and any other value throws.
                    when (resource.status.ordinal) {
                        0 -> {
                            val matchedProfileIds = resource.data as List<*>?
                            if (matchedProfileIds != null) {
                                // A failure while attaching targeting is only logged, so the
                                // adapter and feed refresh below still run.
                                try {
                                    // map { it } builds a new list, so attachPersonalTargeting
                                    // receives a copy of fragment.feeds, or an empty list when
                                    // feeds is null.
                                    val feeds = fragment.feeds?.map { it } ?: ArrayList<Feed>()
                                    BaseFeedFragment.attachPersonalTargeting(feeds, matchedProfileIds)
                                } catch (e: Exception) {
                                    ActivityLogger.logErrorReport(
                                        "FamilyFragment matchedProfileIDsData (personal feeds) observe error:",
                                        e,
                                        true
                                    )
                                }
                            }
                            // A null feeds list becomes an empty list for both the adapter and
                            // updateFeeds, so the screen is cleared rather than left stale.
                            fragment.familyAdapter?.setFeedItems(fragment.feeds ?: ArrayList())
                            fragment.updateFeeds(fragment.feeds ?: ArrayList())
                            fragment.getWishStatus()
                        }

                        1 -> {
                            fragment.familyAdapter?.setFeedItems(fragment.feeds ?: ArrayList())
                            fragment.updateFeeds(fragment.feeds ?: ArrayList())
                            fragment.getWishStatus()
                        }

                        2 -> {
                        }

                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                return Unit
            }

            1 -> {
                val fragment = owner as EnterMobileFragment
                val countryCode = fragment.viewModel.countryCode
                // The mobile-number field is filled only when a non-empty country code exists; the
                // country-code field below is set every time.
                if (countryCode != null && countryCode.length > 0) {
                    fragment.binding.edtMobileNumber.setText(
                        Editable.Factory.getInstance().newEditable("+" + fragment.viewModel.countryCode)
                    )
                }
                fragment.binding.edtCountryCode.setText(
                    Editable.Factory.getInstance().newEditable(fragment.viewModel.mobileNumber)
                )
                return Unit
            }

            else -> {
                val activity = owner as MessageFeedActivity
                // A null or non-Boolean value throws here; false does nothing.
                if (value as Boolean) {
                    VVPollApp.setRefreshDb(false)
                    // syncPendingFeeds runs later on the IO executor, while refreshFeeds runs
                    // right away on the calling thread, so the two are not ordered.
                    AppExecutors.getInstance().ioExecutor.execute { activity.syncPendingFeeds() }
                    activity.refreshFeeds()
                }
                return Unit
            }
        }
    }
}
