package app.session

import com.google.gson.annotations.SerializedName

/** Reply of Function=GetExistingAccounts. */
data class ExistingAccountsResponse(
    @SerializedName("Status") val status: Int = 0,
    @SerializedName("Navigation") val navigation: String = "",
    @SerializedName("Message") val message: String? = null,
    @SerializedName("ExistingAccounts") val existingAccounts: ArrayList<ExistingAccount>? = null
)
