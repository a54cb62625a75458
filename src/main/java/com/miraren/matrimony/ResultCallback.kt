package com.miraren.matrimony

import app.data.Resource
import app.data.Status
import com.miraren.chat.ChatMessagesActivity

/**
 * Mode 2: the conversation screen's status-update result. The updates the server sent are already
 * stored, so a successful result with updates reloads the messages.
 */
class ResultCallback(private val target: Any, private val mode: Int) : (Resource<Any?>) -> Unit {
    override fun invoke(resource: Resource<Any?>) {
        val activity = target as ChatMessagesActivity
        val updates = resource.data
        if (resource.status == Status.SUCCESS && updates is ArrayList<*> && updates.isNotEmpty()) {
            activity.fetchMessages()
        }
    }
}
