package com.miraren.chat.model.json

import da.b_2

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class GetDeletedMessagesResponse(
    @b_2("Status")
    var status: Int = 0,
    @b_2("Message")
    var message: String = "",

    //other fields
    @b_2("Navigation")
    var navigation: String = "KeepSame",

    @b_2("DeletedProfileIDs")
    var deletedProfileIDs: List<Long> = mutableListOf(),

    @b_2("DeletionTimes")
    var deletionTimes: List<String> = mutableListOf(),

    @b_2("IsRemoveConversation")
    var isRemoveConversation: List<Boolean> = mutableListOf()
)
