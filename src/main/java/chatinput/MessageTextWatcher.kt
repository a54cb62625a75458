package chatinput

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/** The send button shows only while the message field holds non-blank text. */
class MessageTextWatcher(private val helper: ChatLayoutHelper) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        helper.binding?.sendButton?.visibility =
            if (s.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
