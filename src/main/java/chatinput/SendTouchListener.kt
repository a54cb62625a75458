/*
 * Uses ChatLayoutHelper's binding and listener; without a binding a release does nothing, and
 * without a listener the field is still emptied.
 */
package chatinput

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Releasing the send button sends the trimmed text and empties the field. */
class SendTouchListener(private val helper: ChatLayoutHelper) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning true consumes every event, so the button's own click handling never runs.
        if (event.action != MotionEvent.ACTION_UP) return true
        val input = helper.binding?.messageInput ?: return true
        val message = input.text.toString().trim()
        if (message.isNotEmpty()) {
            helper.listener?.onSendMessage(message)
            input.setText("")
        }
        return true
    }
}
