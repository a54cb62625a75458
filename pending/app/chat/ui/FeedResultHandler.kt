/*
 * Two callbacks on resources that act only when the status is SUCCESS. FeedResultHandler wraps an
 * ArrayList payload in a two-element list and passes it to the row holder's listener, keyed by the
 * resource's code. MessageFeedHandler branches on the resource's tag when the payload is a
 * basic-profile response. It either opens a photo-upload user action for a profile without an
 * original image, or gives the response to the all-feeds fragment of the first tab. Other
 * statuses, payload types and tags have no effect.
 */
package app.chat.ui

import app.feed.AllFeedsFragment
import app.feed.FeedFilterFragment
import app.resource.Resource
import app.resource.ResourceStatus
import com.miraren.ActivityLogger
import com.miraren.CTNavigation
import com.miraren.CTUtils
import com.miraren.inbox.MessageFeedActivity
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.sync.PendingUserActions
import java.util.Calendar

class FeedResultHandler (private val viewHolder : ChatsViewHolder) :
    Function1<Resource<Any?>, Unit> {

    /**
     * The listener is read from the held view holder at each call. When it is null, a loaded list
     * is dropped without error.
     */
    override fun invoke(resource: Resource<Any?>) {

        val listener = viewHolder.listener
        val status = resource.status
        if( status== ResourceStatus.SUCCESS)
        {
            val data = resource.data
            // Only an ArrayList is forwarded, and its elements are not checked, so a list of any
            // element type passes.
            if (data is ArrayList<*>) {
                if (listener != null) {
                    // payload: the loaded list followed by its marker 163
                    val result = ArrayList<Any>()
                    // The whole list goes in as one element, not spread. For example, data [a, b]
                    // gives [[a, b], 163].
                    result.add(data)
                    result.add(163)
                    // The code must be non-null, or the !! throws before the listener is called.
                    listener.onListLoaded(resource.code!!.toInt(), result)
                }
            }
        }
    }
}

class MessageFeedHandler (private val feed : MessageFeedActivity) : Function1<Resource<Any?>, Unit> {

    override fun invoke(resource : Resource<Any?>) {
        val feedPreferences = MessageFeedActivity.DEFAULT_POSITION
        val status = resource.status
        val key = resource.tag
        val data  = resource.data
        if( status== ResourceStatus.SUCCESS)
        {
            if( data is GetJSONResponseHelper.GetBasicProfileResponse) {
                if( key == "CheckCurrentUserPhoto" ) {
                    // The prompt is built only when the original image URL is empty. A profile
                    // with any original image does nothing.
                    if( data.OriginalImageURL.isEmpty() ) {
                        val profileId = data.ProfileID
                        val imageUrl = data.ImageURL140
                        try {
                            val pendingUserAction = PendingUserActions()
                            // The timestamp is midnight of the current day in the device calendar,
                            // in milliseconds, not the current instant.
                            pendingUserAction.serverTimestamp = CTUtils.getStartOfDayMillis(
                                Calendar.getInstance()
                            )

                            pendingUserAction.isLoading = false
                            pendingUserAction.isSynced = true
                            pendingUserAction.profileId = profileId
                            pendingUserAction.pendingValue = "Update Your Photo In Profile."
                            pendingUserAction.editAction = "photo"
                            // The 140-size image URL travels in the place-id field of the action.
                            pendingUserAction.pendingPlaceId = imageUrl
                            pendingUserAction.isPersistEnabled = false
                            pendingUserAction.isSaved = false
                            CTNavigation.openUserAction(
                                feed.activity, "Upload Photo", pendingUserAction, "photo"
                            )
                        } catch (e: Exception) {
                            ActivityLogger.logErrorReport(
                                "MessageFeedActivity updateCurrentUserPhoto error:", e, true
                            )
                        }
                    }
                }
                else if( key == "ShowEditPremiumMessage" ) {
                    // The target depends on the tab selected when the response arrives.
                    val tabPos = feed.tabLayout.getSelectedTabPosition()
                    val fragment = feed.getFragmentAt(tabPos)
                    if( fragment!= null ) {
                        if (fragment is FeedFilterFragment) {
                            // Only the first tab is handled. A FeedFilterFragment at any other
                            // position ignores the response.
                            if( tabPos == 0 ) {
                                try {
                                    val currentFragment = fragment.currentFragment
                                    if (currentFragment is AllFeedsFragment) {
                                        val feedsFragment = currentFragment
                                        // The whole profile response is passed as the progress
                                        // item.
                                        feedsFragment.addProgressItem(data)
                                    }
                                } catch (e: Exception) {
                                    ActivityLogger.logErrorReport(
                                        "FeedFilterFragment startServiceFromFCM error :", e, true
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
