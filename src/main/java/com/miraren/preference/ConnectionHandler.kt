/*
 * Reacts to progress and connectivity signals for two screens, picked by kind. Kind 0 hides the
 * ManageSpaceActivity progress dialog, and any other kind handles a connection check for
 * ChatMessagesActivity.
 */
package com.miraren.preference

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.miraren.auth.OneShotValue
import com.miraren.chat.ChatMessagesActivity

class ConnectionHandler(
    val target: AppCompatActivity,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> run {
                val activity = target as ManageSpaceActivity
                (arg as Boolean).let {
                    // The Boolean value is not read, so any Boolean hides the dialog, while a null
                    // or non-Boolean arg throws at the cast.
                    activity.hideProgressDialog()
                }
            }
            else -> run {
                val activity = target as ChatMessagesActivity
                (arg as OneShotValue<Boolean>).take()?.let { isConnected ->
                    if (!isConnected) {
                        activity.binding.progressBar.visibility = View.GONE
                        activity.binding.inputLayout.visibility = View.VISIBLE
                        activity.binding.messagesRecyclerView.visibility = View.VISIBLE
                        activity.binding.sendButton.visibility = View.VISIBLE
                        Toast.makeText(
                            activity,
                            "No Internet Connection",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Messages are fetched whether or not the check passed; when offline, the
                    // input views are made visible first.
                    activity.fetchMessages()
                }
            }
        }
    }
}
