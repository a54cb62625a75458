package app.chat.ui

import app.data.Resource
import app.data.Status
import com.miraren.model.json.GetJSONResponseHelper

/**
 * A profile list row's basic-profile result: a successful GetBasicProfileResponse goes to the row's
 * controller as the payload [response, 1] for the row numbered by the result's message, which
 * redraws the name and avatar.
 */
class BasicProfileCallback(private val holder: ProfileListViewHolder, private val mode: Int) : (Resource<Any>?) -> Unit {
    override fun invoke(resource: Resource<Any>?) {
        val controller = holder.mItemClickListener ?: return
        if (resource == null || resource.status != Status.SUCCESS) return
        val data = resource.data
        if (data is GetJSONResponseHelper.GetBasicProfileResponse) {
            val payload = ArrayList<Any>()
            payload.add(data)
            payload.add(1)
            controller.onListLoaded(resource.message.toInt(), payload)
        }
    }
}
