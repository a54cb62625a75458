package app.auth

import com.miraren.model.json.GetJSONResponseHelper

/** Server calls of the registration info / request screens. */
class RegInfoRepository {

    suspend fun fetchRegRequestSummaryFromServer(): GetJSONResponseHelper.GetRegRequestSummaryResponse =
        getRegRequestSummary()
}
