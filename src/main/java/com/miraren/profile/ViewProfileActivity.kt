/*
 * Repeats the basic profile request after an API call finishes. Success and the code-only error
 * both call requestBasicProfile with the V1 URL and the same parameter map, ignoring the response
 * and the code.
 */
package com.miraren.profile

import app.model.ConfigManager
import com.miraren.ApiResponseListener

class ProfileApiCallback(
        private val activity: ViewProfileActivity,
        private val map: HashMap<String, Any>
    ) : ApiResponseListener {
        override fun apiSuccessListener(response: Any?) {
            activity.requestBasicProfile(
                ConfigManager.getInstance().config.V1ApiUrl,
                map
            )
        }

        override fun apiErrorListener(code: Int) {
            activity.requestBasicProfile(
                ConfigManager.getInstance().config.V1ApiUrl,
                map
            )
        }

        override fun apiErrorListener(
            apiStatus: Int,
            apiCode: String?,
            message: String?
        ) {
            TODO()
        }
    }
