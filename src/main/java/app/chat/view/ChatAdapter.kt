package app.chat.view

import android.annotation.SuppressLint
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProfileCardBinding
import app.chat.ui.ChatViewHolder
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.chat.ChatMessagesActivity
import com.miraren.chat.model.json.ChatDeliveryStatus
import com.miraren.chat.model.json.ChatMessage

/**
 * Rows of the conversation with profileId: incoming messages on the left, own messages on the
 * right (row layout message_chat_item, bound by ChatViewHolder). The row whose id is unreadId
 * carries the unread count; the last row carries the blocked and receiver-offline notices.
 */
class ChatAdapter(
    var profileId: Long,
    var unreadCount: Int?,
    var unreadId: Long,
    val activity: ChatMessagesActivity?
) : RecyclerView.Adapter<ChatViewHolder>() {

    enum class MessageSide { LEFT, RIGHT }

    interface Listener {
        fun onMessagesLoaded()
    }

    var listener: Listener? = null
    @set:JvmName("assignMessages")
    var messages: ArrayList<ChatMessage>? = null

    /**
     * Once set, the last row no longer shows the receiver-offline notice.
     */
    var offlineStatusReset = false

    /**
     * While set, the last row shows the blocked notice.
     */
    var isBlocked = false

    @SuppressLint("NotifyDataSetChanged")
    fun setMessages(list: ArrayList<ChatMessage>?) {
        messages = list
        notifyDataSetChanged()
        listener?.onMessagesLoaded()
    }

    fun getMessage(position: Int): ChatMessage = messages!![position]

    fun updateMessage(message: ChatMessage, position: Int) {
        messages!![position] = message
        notifyItemChanged(position)
    }

    /**
     * The sent message takes the row at position (the row it was sent again from); a position
     * past the end appends it.
     */
    fun addMessage(message: ChatMessage, position: Int) {
        val list = messages ?: ArrayList<ChatMessage>().also { messages = it }
        if (position >= 0 && position < list.size) {
            list[position] = message
            notifyItemChanged(position)
        } else {
            list.add(message)
            notifyItemInserted(list.size - 1)
        }
        listener?.onMessagesLoaded()
    }

    override fun getItemCount(): Int = messages?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val binding: ProfileCardBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.message_chat_item, parent, false
        )
        return ChatViewHolder(binding, profileId, OnItemClickListener(this, binding))
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val message = getMessage(position)
        holder.message = message
        val binding = holder.binding
        val side = if (message.FromProfileID == profileId) MessageSide.LEFT else MessageSide.RIGHT
        ChatViewHolder.bindMessage(binding, message, side)

        // Date header on the first message of each day.
        val day = messageDay(message)
        val previousDay = if (position > 0) messageDay(getMessage(position - 1)) else null
        binding.detailCard.visibility = if (day != previousDay) View.VISIBLE else View.GONE
        binding.amountText.text = day

        val unread = unreadCount
        if (unreadId != 0L && message.MessageID == unreadId && unread != null && unread > 0) {
            binding.rowLayoutThree.visibility = View.VISIBLE
            binding.actionText.text = "$unread Unread Message${if (unread == 1) "" else "s"}"
        } else {
            binding.rowLayoutThree.visibility = View.GONE
        }

        // A failed message shows its error; retry and delete appear when its status is tapped.
        if (message.DeliveryStatus == ChatDeliveryStatus.FAILED.ordinal) {
            binding.tagText.visibility = View.VISIBLE
            binding.tagText.text = message.errorMessage
        } else {
            binding.tagText.visibility = View.GONE
        }
        binding.dateText.visibility = View.GONE
        binding.subtitleText.visibility = View.GONE

        val isLast = position == itemCount - 1
        binding.summaryCard.visibility = if (isLast && isBlocked) View.VISIBLE else View.GONE
        // An own last message still only SENT (not delivered) may mean the receiver is offline.
        val undelivered = side == MessageSide.RIGHT && message.DeliveryStatus == ChatDeliveryStatus.SENT.ordinal
        binding.footerLayout.visibility =
            if (isLast && !offlineStatusReset && undelivered) View.VISIBLE else View.GONE
    }

    private fun messageDay(message: ChatMessage): String? {
        val time = message.MessageTime ?: return null
        // Stored in GMT; the header shows the device's day, as the row's time does.
        val millis = AppUtils.parseDateToMillis(time, "yyyy-MM-dd HH:mm:ss", "GMT")
        return DateFormat.format("dd MMM yyyy", millis).toString()
    }
}
