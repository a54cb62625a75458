/*
 * ChatMessageHandler passes a successful ChatMessage payload to the row's listener as a
 * two-element list keyed by the resource's message. MessageFeedAction logs each feed action URI as
 * an activity event.
 */
package app.chat.ui

import android.util.Log
import app.data.Resource
import app.data.Status
import com.miraren.ActivityLogger
import com.miraren.chat.model.json.ChatMessage
import com.miraren.inbox.MessageFeedActivity

class ChatMessageHandler (private val viewHolder : ChatsViewHolder) :
    Function1<Resource<Any?>, Unit> {

    override fun invoke( resource : Resource<Any?>) {

        val listener = viewHolder.listener
        val status = resource.status
        val data  = resource.data
        val code = resource.message
        if( status== Status.SUCCESS)
        {

            // The message is converted before the payload type is checked. Any successful resource
            // must therefore carry a non-null message that toInt accepts.
            Log.i("ViewModel", "Observe with number: " + code!!.toInt())
            if( data is ChatMessage && listener != null ) {
                // payload: the message followed by its marker 161
                val result = ArrayList<Any>()
                result.add(data)
                result.add(161)
                listener.onListLoaded(code.toInt(), result)
            }
        }
    }
}

class MessageFeedAction (private val feed : MessageFeedActivity) :
    Function1<String, Unit> {

    override fun invoke(uri : String) {
        val feedPreferences = MessageFeedActivity.DEFAULT_POSITION
        if( uri == "ct_feed_action_blank" ) {
            // the blank action needs no extra handling
        }
        // Every URI, the blank action included, is logged.
        ActivityLogger.logActivityEvent(feed, uri, true)
    }
}
