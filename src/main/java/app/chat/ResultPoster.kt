/*
 * Sets the holder's profileData to a SUCCESS resource holding the loaded value and does nothing
 * when profileData is null; a null message becomes the text "null".
 */
package app.chat

import kotlin.jvm.internal.Ref
import app.data.Resource
import app.data.Status

class ResultPoster(
    private val target: ChatLiveDataHolder,
    private val valueRef: Ref.ObjectRef<Any?>,
    private val message: Int?
) : Runnable {

    override fun run() {
        val data = target.profileData ?: return
        data.setValue(Resource(Status.SUCCESS, valueRef.element, message.toString(), null))
    }
}
