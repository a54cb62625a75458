package chatscreen

import androidx.lifecycle.Observer
import com.miraren.chat.ChatMessagesActivity

/**
 * Takes the chat's stored mute time (0 when not muted) into the screen and rebuilds the menu, so
 * the mute item offers mute or unmute accordingly.
 */
class MuteStatusHandler(private val activity: ChatMessagesActivity) : Observer<Long> {
    override fun onChanged(value: Long) {
        activity.muteTimestamp = value
        activity.invalidateOptionsMenu()
    }
}
