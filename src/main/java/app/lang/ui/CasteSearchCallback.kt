/*
 * On a UI-config response, picks a caste name for the current language and opens the age-wise
 * results for it, passing the referrer given at construction. Both error callbacks do nothing, and
 * any other result type is ignored.
 */
package app.lang.ui

import android.content.Context
import com.miraren.ApiResponseListener
import com.miraren.CTNavigation
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.translation.CTLangManager

class CasteSearchCallback(private val context: Context, private val referrer: String) :
    ApiResponseListener {
    override fun apiErrorListener(responseCode: Int) {
    }

    override fun apiErrorListener(responseCode: Int, title: String?, errorResponse: String?) {
    }

    override fun apiSuccessListener(result: Any?) {
        if (result is GetJSONResponseHelper.GetUIConfigResponse) {
            val casteName: String?

            if (CTLangManager.getInstance().language != "ENG") {
                // For any language other than ENG, the native name is used unless it is empty, in
                // which case MainCasteName serves, as it does for ENG.
                if (result.MainCasteNativeName.length != 0) {
                    casteName = result.MainCasteNativeName
                } else {
                    casteName = result.MainCasteName
                }
            } else {
                casteName = result.MainCasteName
            }

            CTNavigation.openAgeWiseResults(
                context, casteName,
                "", "",
                true, "", "", "mat_search_x_mat_candidates", referrer
            )
        }
    }
}
