/*
 * Loads the user's unread chats on the thread running this task, then passes the result to
 * ResultPoster on the main executor, which publishes it.
 */
package app.chat

import app.feed.AppExecutors
import kotlin.jvm.internal.Ref

class DataLoadTask(
    private val id: Long,
    private val code: Int?,
    private val holder: ChatLiveDataHolder
) : Runnable {

    override fun run() {
        val valueRef = Ref.ObjectRef<Any?>()
        valueRef.element = ChatDataSource.getUnreadChatsForUser(id)
        AppExecutors.getInstance().mainExecutor.execute(
            ResultPoster(holder, valueRef, code)
        )
    }
}
