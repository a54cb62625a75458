/*
 * Fills the chat toolbar from a loaded profile. Any successful BasicFeedProfile is stored on the
 * activity, but the title and photo change only when its ByProfileID matches the chat's profileId.
 * Results that are not SUCCESS are ignored.
 */
package app.profiles

import app.data.Resource
import app.data.Status
import app.network.ImageLoader
import app.share.ImageViewTarget
import com.miraren.AppUtils
import com.miraren.chat.ChatMessagesActivity
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.translation.CTLangManager

class ProfileLoadHandler(
    private val activity: ChatMessagesActivity
) : (Resource<Any?>) -> Unit {

    override fun invoke(resource: Resource<Any?>) {

        if (resource.status != Status.SUCCESS) return

        val data = resource.data

        if (data is GetJSONResponseHelper.BasicFeedProfile) {

            activity.profile = data

            if (data.ByProfileID == activity.profileId) {

                // ---------- Set Name ----------
                if (CTLangManager.getInstance().language != "ENG" &&
                    !activity.profile?.PersonNameNative
                        .isNullOrEmpty()
                ) {

                    activity.binding.toolbarTitleText.text =
                        activity.profile?.PersonNameNative
                    activity.binding.toolbarTitleText.text =
                        activity.profile?.PersonNameNative

                } else {

                    activity.binding.toolbarTitleText.text =
                        activity.profile?.PersonName
                    activity.binding.toolbarTitleText.text =
                        activity.profile?.PersonName
                }

                AppUtils.applyAppFont(activity.binding.toolbarTitleText)
                AppUtils.applyAppFont(activity.binding.toolbarTitleText)

                // ---------- Load Image ----------
                val profileImage = activity.binding.toolbarProfileImage

                // Loads the profile's PersonImageUrl into the toolbar image through the app's
                // image loader.
                ImageLoader(activity).load(
                    activity.profile!!.PersonImageUrl,
                    ImageViewTarget(profileImage)
                )
            }
        }
    }
}
