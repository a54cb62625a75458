/*
 * Response model read by Gson, mapping each capitalized JSON key to a property. Every parameter
 * has a default, so Kotlin generates a no-argument constructor and Gson keeps those defaults for
 * absent keys; an explicit JSON null still leaves a list field null.
 */
package com.miraren.model.json

import com.google.gson.annotations.SerializedName

data class GetRelationViaContactsResponse (
    @SerializedName("Status")
    var status: Int = 0,
    @SerializedName("Message")
    var message: String = "",
    @SerializedName("Navigation")
    var navigation: String = "",
    @SerializedName("Contacts")
    var contacts: List<String>? = ArrayList(),
    @SerializedName("Candidates")
    var candidates: List<String>? = ArrayList(),
    @SerializedName("IsClean")
    var isClean: Boolean = false,
    @SerializedName("RelativeProfileID")
    var relativeProfileID: Long = 0L,
    @SerializedName("RelativeTokens")
    var relativeTokens: List<String>? = ArrayList()
)
