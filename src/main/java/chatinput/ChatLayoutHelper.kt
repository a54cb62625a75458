package chatinput

import databinding.ActivityMessagesChatBinding

/**
 * Holds the conversation screen's input row: MessageTextWatcher shows the send button while
 * there is text, SendTouchListener hands the typed text to the listener.
 */
class ChatLayoutHelper {
    var binding: ActivityMessagesChatBinding? = null
    var listener: Listener? = null

    interface Listener {
        fun onSendMessage(message: String)
    }
}
