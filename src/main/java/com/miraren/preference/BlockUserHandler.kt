/*
 * Turns two kinds of result into screen updates, chosen by kind when the handler is built. Kind 0
 * reads a premium-family response for a ManageSpaceActivity and sets which settings layouts show.
 * Any other kind reads a block or unblock result for a ChatMessagesActivity. Each call first takes
 * the value out of the OneShotValue, so a null from take() does nothing. The target must match the
 * kind, or the cast throws a ClassCastException.
 */
package com.miraren.preference

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.miraren.AppUtils
import com.miraren.auth.OneShotValue
import com.miraren.chat.ChatMessagesActivity
import com.miraren.model.json.GetJSONResponseHelper
import app.data.Resource
import app.data.Status

class BlockUserHandler(
    val target: AppCompatActivity,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> run {
                val activity = target as ManageSpaceActivity
                (arg as OneShotValue<
                    Resource<GetJSONResponseHelper.GetIsPremiumFamilyResponse>
                >).take()?.let { res ->
                    when (res.status) {
                        Status.SUCCESS -> {
                            val response = res.data
                            response?.let {
                                // cleanPrefLayout is hidden in both branches, and only cacheLayout
                                // depends on this check. IsPremium true with a logged-in member
                                // shows it, while IsPremium true with no one logged in hides it. A
                                // null data payload leaves both layouts as they were.
                                if (it.IsPremium && AppUtils.isMemberLoggedIn()) {
                                    activity.binding?.cleanPrefLayout?.visibility = View.GONE
                                    activity.binding?.cacheLayout?.visibility = View.VISIBLE
                                } else {
                                    activity.binding?.cleanPrefLayout?.visibility = View.GONE
                                    activity.binding?.cacheLayout?.visibility = View.GONE
                                }
                            }
                        }
                        // Loading and error states leave the layouts untouched.
                        Status.LOADING -> {}
                        Status.ERROR -> {}
                    }
                }
            }
            else -> run {
                val activity = target as ChatMessagesActivity
                (arg as OneShotValue<Resource<Boolean>>)
                    .take()?.let { res ->
                        activity.dismissProgressDialog()
                        // The progress dialog is dismissed before the status is read, so it closes
                        // for success, error and loading alike.
                        when (res.status) {
                            Status.SUCCESS -> {
                                val isBlock = res.data
                                isBlock?.let {
                                    // When the result is true, the chat reloads its messages,
                                    // passes false to updateChatItemWithUser, queues a scroll through
                                    // the static pendingScroll flag, then refreshes the chat
                                    // state. A null payload shows nothing.
                                    if (it) {
                                        activity.messagesViewModel.loadChatDetails(activity.profileId)
                                        activity.updateChatItemWithUser(false)
                                        ChatMessagesActivity.pendingScroll = true
                                        activity.fetchMessages()
                                    } else {
                                        // A false result shows only this message, and nothing is
                                        // reloaded or refreshed.
                                        Toast.makeText(
                                            activity,
                                            "Error in blocking/unblocking user",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }
                            // The error text comes from the Resource itself.
                            Status.ERROR -> Toast.makeText(
                                activity, res.message, Toast.LENGTH_SHORT
                            ).show()
                            Status.LOADING -> {}
                        }
                    }
            }
        }
    }
}
