/*
 * Holds one conversation's fields, and its defaults describe an empty text conversation with
 * unknown delivery status and no unread messages.
 */
package com.miraren.chat.model.json

data class ChatConversation(
  var profileID: Long = 0,
  var type: String = ChatMessage.TYPE_TEXT,
  var name: String = "",
  var imgUrl: String = "",
  var last_updated: Long = 0,
  var muted: Boolean = false,
  var blocked: Boolean = false,
  var unread: Int = 0,
  var messageText: String? = null,
  var deliveryStatus: Int = ChatDeliveryStatus.UNKNOWN.ordinal,
)
