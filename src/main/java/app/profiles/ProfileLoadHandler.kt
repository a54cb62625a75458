package app.profiles

import app.data.Resource
import app.data.Status
import app.network.ImageLoader
import com.miraren.AppUtils
import com.miraren.chat.ChatMessagesActivity
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.translation.CTLangManager

class ProfileLoadHandler(
    private val activity: ChatMessagesActivity
) : (Resource<Any?>) -> Unit {

    /**
     * Only successful results holding a BasicFeedProfile are used.
     */
    override fun invoke(resource: Resource<Any?>) {

        if (resource.status != Status.SUCCESS) return

        val data = resource.data

        if (data is GetJSONResponseHelper.BasicFeedProfile) {

            // The profile is stored even when ByProfileID differs; the header below is filled only
            // for this chat's profileId.
            activity.profile = data

            if (data.ByProfileID == activity.profileId) {

                // ---------- Set Name ----------
                if (CTLangManager.getInstance().language != "ENG" &&
                    !activity.profile?.PersonNameNative
                        .isNullOrEmpty()
                ) {

                    activity.binding.hintText.text =
                        activity.profile?.PersonNameNative
                    activity.binding.errorText.text =
                        activity.profile?.PersonNameNative

                } else {

                    activity.binding.hintText.text =
                        activity.profile?.PersonName
                    activity.binding.errorText.text =
                        activity.profile?.PersonName
                }

                AppUtils.applyAppFont(activity.binding.hintText)
                AppUtils.applyAppFont(activity.binding.errorText)

                // ---------- Load Image ----------
                val profileImage = activity.binding.logoImage

                // The !! holds because profile was just assigned from data.
                ImageLoader(activity).load(
                    activity.profile!!.PersonImageUrl,
                    MessageFeedAdapter(profileImage, activity)
                )
            }
        }
    }
}
