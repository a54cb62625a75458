/*
 * Binds a feed card that shows up to two suggested profiles, each with a name, an avatar and a
 * join button, plus heading, detail and view-button texts from a
 * GetXMatMainCasteSuggestionResponse. bindItem fills the card, sets each join button from the
 * joined profile IDs kept in preferences and starts one image fetch per shown profile.
 * updateAvatars applies later partial updates from a payload list: kind 1 sets an avatar bitmap,
 * and kind 2 ends the spinner set by showJoiningState and shows either the joined state or the
 * response's join text. Clicks on the card root and the view button go to the listener with the
 * adapter position.
 */
package app.feed2

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.binding.XmatProfileCardBindingBase
import app.chat.ChatRequestHandler
import app.feed.MessageFeedAdapter
import app.feed.NoOpPositionListener
import app.feed.ProfileBitmapListener
import com.miraren.AppUtils
import com.miraren.ActivityLogger
import com.miraren.FeedActionListener
import com.miraren.R
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.preference.CTPrefManager
import com.miraren.translation.CTLangManager
import com.google.android.material.button.MaterialButton

class XmatSuggestionViewHolder(
    @JvmField val binding: XmatProfileCardBindingBase,
    @JvmField val listener: FeedActionListener?,
    positionListener: NoOpPositionListener,
    val adapterCallback: MessageFeedAdapter?
) : RecyclerView.ViewHolder(binding.getRoot()), View.OnClickListener {

    /**
     * Makes the whole card a click target handled by onClick.
     */
    init {
        binding.getRoot().setOnClickListener(this)
    }

    fun updateAvatars(
        response: GetJSONResponseHelper.GetXMatMainCasteSuggestionResponse?,
        payload: java.util.ArrayList<Any?>
    ) {
        val list = response?.PotentialProfiles

        // Payload layout: element 0 is the kind, element 1 the profile ID as a Long, and element 2
        // a Bitmap for kind 1 or a Boolean for kind 2. Any other kind is ignored. Element 0 is
        // read before any check, so the payload must not be empty.
        if (payload[0] == 1) {
            if (list != null && list.isNotEmpty()) {
                val profileId = payload[1]
                // A slot changes only when the payload ID is a Long equal to that slot's profile
                // ID. Any other ID, or an ID of another type, leaves the slot untouched.
                if (profileId is Long && list[0].ProfileID == profileId) {
                    binding.headingItem.captionAvatar.setImageBitmap(payload[2] as Bitmap?)
                }

                if (list.size > 1) {
                    // The second slot is matched against the same payload ID, so one payload
                    // updates whichever slot shows that profile.
                    val secondProfileId = payload[1]
                    if (secondProfileId is Long && list[1].ProfileID == secondProfileId) {
                        binding.detailItem.captionAvatar.setImageBitmap(payload[2] as Bitmap?)
                    }
                }
            }
        } else if (payload[0] == 2) {
            if (list != null && list.isNotEmpty()) {
                val profileId = payload[1]
                if (profileId is Long && list[0].ProfileID == profileId) {
                    val headingButton = binding.headingItem.actionButton
                    val icon = headingButton.getIcon()
                    // The spinner drawable is stopped before it is removed so that its animation
                    // does not keep running.
                    if (icon is CircularProgressDrawable) {
                        icon.stop()
                    }
                    headingButton.setIcon(null as Drawable?)
                    // Only a literal true counts as joined. False or null restores the join text.
                    // The non-null assertion below holds because list is non-null only when
                    // response is non-null.
                    if (payload[2] == true) {
                        headingButton.setEnabled(false)
                        headingButton.setIconResource(R.drawable.ic_check_white)
                        headingButton.setIconTint(
                            ContextCompat.getColorStateList(
                                this.binding.getRoot().getContext(), R.color.colorPrimaryVariant
                            )
                        )
                        headingButton.setText(CTLangManager.getInstance().translate("Joined"))
                        AppUtils.applyAppFont(headingButton)
                    } else {
                        headingButton.setText(response!!.JoinButtonText)
                        AppUtils.applyAppFont(headingButton)
                    }
                }

                if (list.size > 1) {
                    val secondProfileId = payload[1]
                    if (secondProfileId is Long && list[1].ProfileID == secondProfileId) {
                        val detailButton = binding.detailItem.actionButton
                        val detailIcon = detailButton.getIcon()
                        if (detailIcon is CircularProgressDrawable) {
                            detailIcon.stop()
                        }
                        detailButton.setIcon(null as Drawable?)
                        if (payload[2] == true) {
                            detailButton.setEnabled(false)
                            detailButton.setIconResource(R.drawable.ic_check_white)
                            detailButton.setIconTint(
                                ContextCompat.getColorStateList(
                                    this.binding.getRoot().getContext(), R.color.colorPrimaryVariant
                                )
                            )
                            detailButton.setText(CTLangManager.getInstance().translate("Joined"))
                            AppUtils.applyAppFont(detailButton)
                        } else {
                            detailButton.setText(response!!.JoinButtonText)
                            AppUtils.applyAppFont(detailButton)
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts a running spinner icon on the button. The kind 2 branch of updateAvatars later stops
     * and removes it.
     */
    fun showJoiningState(button: MaterialButton) {
        val circularProgressDrawable = CircularProgressDrawable(
            binding.getRoot().getContext()
        )
        circularProgressDrawable.strokeWidth = 5.0f
        circularProgressDrawable.arrowScale = 30.0f
        circularProgressDrawable.start()
        circularProgressDrawable.setColorSchemeColors(
            ContextCompat.getColor(
                binding.getRoot().getContext(), R.color.colorPrimaryVariant
            )
        )
        button.setIcon(circularProgressDrawable as Drawable?)
        button.setText("Joining")
    }

    fun bindJoinButton(profileId: Long, materialButton: MaterialButton, buttonText: String) {
        // Joined IDs are kept as one semicolon-separated string. For example, with "12;34" and
        // profileId 34, the loop matches at index 1, so notJoined stays false and the button shows
        // "Joined". With profileId 56, index reaches 2 and notJoined becomes true.
        val joinedProfiles = CTPrefManager().prefs.getString("XMatProfiles", "")!!.split(";")
        val length: Int = joinedProfiles.size
        var notJoined = false
        var index = 0
        while (true) {
            if (index >= length) {
                notJoined = true
                break
            }
            if (joinedProfiles[index] == profileId.toString()) {
                break
            }
            index++
        }

        // Here notJoined is true, so the button is enabled again. The icon is cleared so that a
        // reused button does not keep an earlier check mark or spinner.
        if (notJoined) {
            materialButton.setEnabled(notJoined)
            materialButton.setText(buttonText)
            AppUtils.applyAppFont(materialButton)
            materialButton.setIcon(null as Drawable?)
            return
        }

        materialButton.setEnabled(false)
        materialButton.setIconResource(R.drawable.ic_check_white)
        materialButton.setIconTint(
            ContextCompat.getColorStateList(
                binding.getRoot().getContext(), R.color.colorPrimaryVariant
            )
        )
        materialButton.setText(CTLangManager.getInstance().translate("Joined"))
        AppUtils.applyAppFont(materialButton)
    }

    override fun onClick(view: View) {
        // RecyclerView.NO_POSITION comes, for example, while the item is being removed; such clicks
        // are ignored.
        val bindingAdapterPosition: Int = getAdapterPosition()
        if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
            // The card root and btnViewAgeWise both come here. The passed view is what lets the
            // listener tell the two apart.
            this.listener?.onViewLongClick(view, bindingAdapterPosition)
        }
    }

    fun bindItem(response: GetJSONResponseHelper.GetXMatMainCasteSuggestionResponse?) {

        try {
            val potentialProfiles = response?.PotentialProfiles
            // With no profiles, the card is hidden and given 0×0 layout params so it takes no
            // space in the list.
            if (potentialProfiles == null || potentialProfiles.isEmpty()) {
                binding.cardXmat.setVisibility(View.GONE)
                binding.cardXmat.setLayoutParams(
                    RecyclerView.LayoutParams(
                        0, 0
                    )
                )
            } else {
                binding.cardXmat.setVisibility(View.VISIBLE)

                // Always true in this branch, because potentialProfiles is non-null only when
                // response is.
                if (response != null) {
                    binding.tvDetail.setText(response.DetailText)
                    AppUtils.applyAppFont(binding.tvDetail)
                    binding.tvHeading.setText(response.HeadingText)
                    AppUtils.applyAppFont(binding.tvHeading)
                    binding.btnViewAgeWise.setText(response.ViewButtonText)
                    AppUtils.applyAppFont(binding.btnViewAgeWise)
                }
                binding.btnViewAgeWise.setOnClickListener(this)

                // Both slots are hidden first so that a reused holder does not show a stale second
                // profile when the new response has only one.
                binding.headingItem.root.setVisibility(View.GONE)
                binding.detailItem.root.setVisibility(View.GONE)
                val shortlistedProfiles = potentialProfiles

                if (!shortlistedProfiles.isEmpty()) {
                    binding.headingItem.root.setVisibility(View.VISIBLE)
                    binding.headingItem.captionText.setText(
                        shortlistedProfiles[0].FullName
                    )
                    AppUtils.applyAppFont(binding.headingItem.captionText)
                    if (response != null) {
                        bindJoinButton(
                            shortlistedProfiles[0].ProfileID,
                            binding.headingItem.actionButton,
                            response.JoinButtonText
                        )
                    }
                    // Each listener gets the whole profile list. The heading slot uses
                    // ProfileClickListener and the detail slot uses MemberClickListener.
                    binding.headingItem.actionButton
                        .setOnClickListener(ProfileClickListener(this, shortlistedProfiles))

                    if (this.adapterCallback != null) {
                        // Fetches the profile image with a ProfileBitmapListener tied to the
                        // adapter and this profile's ID. No fetch starts when there is no adapter
                        // callback.
                        ChatRequestHandler(
                            ProfileBitmapListener(
                                adapterCallback,
                                shortlistedProfiles[0].ProfileID
                            )
                        ).fetchChatData(shortlistedProfiles[0].ImageUrl)
                    }
                }

                // The second slot is filled only when there are at least two profiles. Any
                // profiles past the second are not shown.
                if (shortlistedProfiles.size > 1) {
                    binding.detailItem.root.setVisibility(View.VISIBLE)
                    binding.detailItem.captionText.setText(
                        shortlistedProfiles[1].FullName
                    )
                    AppUtils.applyAppFont(binding.detailItem.captionText)
                    if (response != null) {
                        bindJoinButton(
                            shortlistedProfiles[1].ProfileID,
                            binding.detailItem.actionButton,
                            response.JoinButtonText
                        )
                    }
                    binding.detailItem.actionButton
                        .setOnClickListener(MemberClickListener(this, shortlistedProfiles))

                    if (this.adapterCallback != null) {
                        ChatRequestHandler(
                            ProfileBitmapListener(
                                adapterCallback,
                                shortlistedProfiles[1].ProfileID
                            )
                        ).fetchChatData(shortlistedProfiles[1].ImageUrl)
                    }
                }

                // New params with margins are set every time because the empty branch replaces the
                // card's params with 0×0 ones. Without this, a reused holder would stay collapsed.
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                val verticalMargin = binding.getRoot().getContext().resources
                    .getDimension(R.dimen.card_margin_vertical_feed).toInt()
                val horizontalMargin = binding.getRoot().getContext().resources
                    .getDimension(R.dimen.card_no_margin_feed).toInt()
                layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
                binding.cardXmat.setLayoutParams(layoutParams)
            }
        } catch (e: Exception) {
            // Returning here skips executePendingBindings when binding fails.
            ActivityLogger.logErrorReport("VHXmatSuggestionItem onBind error :", e, true)
            return
        }

        try {
            // Pushes pending data-binding changes to the views right away, rather than waiting for
            // the next frame.
            binding.executePendingBindings()
        } catch (e2: Exception) {
            ActivityLogger.logErrorReport("VHXmatSuggestionItem onBind error :", e2, true)
        }
    }
}
