/*
 * Maps a deleted-messages response whose JSON keys are capitalized. Missing keys keep the
 * defaults: status 0, an empty message, "KeepSame" navigation, and empty lists.
 */
package com.miraren.chat.model.json

import com.google.gson.annotations.SerializedName

data class GetDeletedMessagesResponse(
    @SerializedName("Status")
    var status: Int = 0,
    @SerializedName("Message")
    var message: String = "",

    //other fields
    @SerializedName("Navigation")
    var navigation: String = "KeepSame",

    @SerializedName("DeletedProfileIDs")
    var deletedProfileIDs: List<Long> = mutableListOf(),

    @SerializedName("DeletionTimes")
    var deletionTimes: List<String> = mutableListOf(),

    @SerializedName("IsRemoveConversation")
    var isRemoveConversation: List<Boolean> = mutableListOf()
)
