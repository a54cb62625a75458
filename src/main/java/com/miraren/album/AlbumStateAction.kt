/*
 * Observer callback for two screens, chosen by mode. Mode 0 takes the album page now shown, stores
 * in the view model whether it is a photo, meaning anything other than a StreamVideoFragment, and
 * rebuilds the options menu. Other modes take a loading flag for the OTP screen. While loading,
 * the button is disabled, relabelled and given a small white spinner after its text. When loading
 * ends, the spinner is removed and a disabled button gets its translated Next label back.
 */
package com.miraren.album

import android.content.Context
import androidx.fragment.app.Fragment
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.auth.ui.VerifyOtpFragment
import com.miraren.translation.CTLangManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable

class AlbumStateAction(private val target: Any, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val activity = target as ViewAlbumActivityV1
                val page = p1 as Fragment
                val isPhoto = page !is StreamVideoFragment
                activity.viewModel.photoMode.setValue(isPhoto)
                // photoMode is set first, so the menu rebuilt after this call sees the new value.
                activity.invalidateOptionsMenu()
            }
            else -> {
                val fragment = target as VerifyOtpFragment
                val loading = p1 as Boolean
                when {
                    loading -> {
                        // nextKey keeps the untranslated source of the current label, so the
                        // fragment knows which text the button shows.
                        fragment.nextKey = "Loading.Please wait..."
                        fragment.binding.btnSelectUser.text =
                            CTLangManager.getInstance().translate(fragment.nextKey)
                        // The font is applied again after each text change.
                        AppUtils.applyAppFont(fragment.binding.btnSelectUser)
                        // The not-loading branch checks this disabled state to tell whether the
                        // label needs restoring.
                        fragment.binding.btnSelectUser.isEnabled = false
                        // Show spinner in the button
                        val spec = CircularProgressIndicatorSpec(
                            fragment.requireContext(),
                            null,
                            0,
                            R.style.Widget_Material3_CircularProgressIndicator_ExtraSmall
                        )
                        // White is the only indicator color, so the spinner does not cycle through
                        // colors.
                        spec.indicatorColors = intArrayOf(fragment.resources.getColor(R.color.white))
                        val context: Context = fragment.requireContext()
                        val circularDrawable: IndeterminateDrawable<CircularProgressIndicatorSpec> = IndeterminateDrawable.createCircularDrawable(context, spec)
                        fragment.binding.btnSelectUser.icon = circularDrawable
                        // The spinner goes after the text instead of at the button's start edge.
                        fragment.binding.btnSelectUser.iconGravity =
                            MaterialButton.ICON_GRAVITY_TEXT_END
                    }

                    else -> {
                        fragment.binding.btnSelectUser.icon = null
                        // A false flag while the button is already enabled only clears the icon
                        // and leaves the label and nextKey alone.
                        if (!fragment.binding.btnSelectUser.isEnabled) {
                            fragment.binding.btnSelectUser.isEnabled = true
                            fragment.nextKey = "Next"
                            fragment.binding.btnSelectUser.text =
                                CTLangManager.getInstance().translateCode(1206, fragment.nextKey)
                            AppUtils.applyAppFont(fragment.binding.btnSelectUser)
                        }
                    }
                }
            }
        }
    }
}
