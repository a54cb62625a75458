package app.session

import com.google.gson.annotations.SerializedName

/** One account already registered for a Google token or mobile number (GetExistingAccounts). */
data class ExistingAccount(
    @SerializedName("CountryCode") val countryCode: String = "",
    @SerializedName("CellPhone") val cellPhone: String = "",
    @SerializedName("CommunityID") val communityID: Int = 0,
    @SerializedName("CommunityName") val communityName: String? = null,
    @SerializedName("CommunityNameNative") val communityNameNative: String? = null
)
