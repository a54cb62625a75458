/*
 * Holds one chat message as mapped from JSON by Gson, plus flags and a timestamp derived from its
 * time strings. The list differ uses MessageID to match items and equals to decide whether an
 * item's content changed. equals and hashCode cover the same fields. isDeleted and errorMessage
 * are left out of both, so changing only those does not count as a content change.
 */
package com.miraren.chat.model.json

import com.miraren.AppUtils
import com.google.gson.annotations.SerializedName
import ui.diff.ItemDiffCallback
import java.util.Objects

class ChatMessage {
    var MessageID: Long = 0
    var FromProfileID: Long = 0
    var ToProfileID: Long = 0

    /**
     * Either JSON key, MessageTime or MessageTimeString, fills this property.
     */
    @SerializedName(value = "MessageTime", alternate = ["MessageTimeString"])
    var MessageTime: String? = null
    var MessageText: String? = null
    var DeliveryTime: String? = null
    var ReadTime: String? = null
    var DeliveryConfirmationSent = false
    var ReadConfirmationSent = false

    var IsRestored = false

    var isDeleted = false

    var starred = false

    var errorMessage: String? = null

    /**
     * Holds an enum ordinal, so the meaning of a stored number follows the declaration order of
     * ChatDeliveryStatus.
     */
    var DeliveryStatus: Int = ChatDeliveryStatus.UNKNOWN.ordinal
    var type: String = TYPE_TEXT

    /**
     * A null or empty DeliveryTime gives false; any other text gives true.
     */
    val delivered: Boolean
        get() = (DeliveryTime != null) && (DeliveryTime!!.isNotEmpty())

    val read: Boolean
        get() = (ReadTime != null) && (ReadTime!!.isNotEmpty())

    /**
     * Parsed again on every access from MessageTime, using the pattern yyyy-MM-dd HH:mm:ss in GMT.
     */
    val time_stamp: Long
        get() = AppUtils.parseDateToMillis(MessageTime, "yyyy-MM-dd HH:mm:ss", "GMT")

    companion object {
        val TYPE_TEXT = "text"
        val TYPE_MEDIA = "media"
        val MEDIA_VOICE_NOTE = "voice_note"
        val MEDIA_PHOTO = "photo"
        val MEDIA_VIDEO = "video"

        // Short status codes, for example STATUS_SEEN, which is passed to updateMessageStatus when
        // a conversation is confirmed.
        val STATUS_DELIVERED = "D"
        val STATUS_SEEN = "B"
        val STATUS_READ = "R"

        val STATUS_UNSOLICITED_DELIVERED = "UD"
        val STATUS_UNSOLICITED_SEEN = "UB"

        var DIFF_CALLBACK: ItemDiffCallback<ChatMessage> = object : ItemDiffCallback<ChatMessage>() {
            override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
                return oldItem.MessageID == newItem.MessageID
            }

            override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatMessage) return false
        // Compares the parsed time_stamp rather than the raw MessageTime, so two differently
        // written strings that parse to the same millis count as equal.
        return MessageID == other.MessageID && FromProfileID == other.FromProfileID && ToProfileID == other.ToProfileID && time_stamp == other.time_stamp && MessageText == other.MessageText && DeliveryTime == other.DeliveryTime && ReadTime == other.ReadTime && DeliveryConfirmationSent == other.DeliveryConfirmationSent && ReadConfirmationSent == other.ReadConfirmationSent && IsRestored == other.IsRestored && DeliveryStatus == other.DeliveryStatus && starred == other.starred && type == other.type
    }

    override fun hashCode(): Int {
        return Objects.hash(
            MessageID,
            FromProfileID,
            ToProfileID,
            time_stamp,
            MessageText,
            DeliveryTime,
            ReadTime,
            DeliveryConfirmationSent,
            ReadConfirmationSent,
            IsRestored,
            DeliveryStatus,
            starred,
            type,
        )
    }
}
