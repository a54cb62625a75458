package app.viewmodel

import app.inbox.fetchOldChatMessagesWithProfile

/**
 * Loads the older messages of the conversation with profileId (ChatMessagesActivity); the
 * repository posts whether it worked to its block-status holder (connectionResult).
 */
internal suspend fun InboxDataViewModel.fetchOldChatMessages(profileId: Long) {
    repository.fetchOldChatMessagesWithProfile(profileId)
}
