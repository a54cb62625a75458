/*
 * Posts a successful list result to the parent's deleteResult as a SUCCESS resource, unless this
 * listener's status is ChatMessage.STATUS_DELIVERED; both error callbacks do nothing.
 */
package app.chat

import com.miraren.ApiResponseListener
import com.miraren.chat.model.json.ChatMessage
import app.data.Resource
import app.data.Status

class ChatMessageListener(
    private val status: String,
    private val parent: ChatLiveData
) : ApiResponseListener {

    override fun apiSuccessListener(result: Any?) {
        // Results that are not lists, null included, are dropped.
        if (result is ArrayList<*>) {
            if (status != ChatMessage.STATUS_DELIVERED) {
                val liveData = parent.deleteResult
                liveData?.postValue(Resource(Status.SUCCESS, result, null, null))
            }
        }
    }

    override fun apiErrorListener(errorCode: Int) {}

    override fun apiErrorListener(errorCode: Int, errorMsg: String, errorStatus: String) {}
}
