package com.miraren.album

import android.content.Context
import androidx.fragment.app.Fragment
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.auth.ui.VerifyOtpFragment
import com.miraren.translation.CTLangManager
import com.google.android.material.button.MaterialButton

/**
 * mode 0 expects ViewAlbumActivityV1 with a Fragment; any other mode expects VerifyOtpFragment
 * with a Boolean.
 */
class AlbumStateAction(private val target: Any, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val fragment = target as ViewAlbumActivityV1
                val state = p1 as Fragment
                // Any page that is not a video counts as a photo page, and the menu is rebuilt to
                // match.
                val isPhoto = state !is MediaVideoFragment
                fragment.albumViewModel.isPhotoPage.i(isPhoto)
                fragment.invalidateOptionsMenu()
            }
            else -> {
                val fragment = target as VerifyOtpFragment
                val state = p1 as Boolean
                when {
                    // true disables the button and shows a spinner in it; false removes the
                    // spinner and restores the label.
                    state -> {
                        fragment.nxtTxtProgResId = "Loading.Please wait..."
                        fragment.binding.btnNext.text =
                            CTLangManager.getInstance().translate(fragment.nxtTxtProgResId)
                        // The font is applied again after every text change.
                        AppUtils.applyFont(fragment.binding.btnNext)
                        fragment.binding.btnNext.isEnabled = false
                        // Show spinner in the button
                        val spec = j9.i_2(
                            fragment.requireContext(),
                            null,
                            0,
                            R.style.Widget_Material3_CircularProgressIndicator_ExtraSmall
                        )
                        // The spinner is drawn in white.
                        spec.e = intArrayOf(fragment.resources.getColor(R.color.white))
                        val context: Context = fragment.requireContext()
                        val circularDrawable: j9.r_2<j9.i_2> = j9.r_2.g(context, spec, j9.d_2(spec))
                        fragment.binding.btnNext.icon = circularDrawable
                        // The icon goes after the label text, so the spinner sits at its end.
                        fragment.binding.btnNext.iconGravity =
                            MaterialButton.ICON_GRAVITY_TEXT_END
                    }

                    else -> {
                        fragment.binding.btnNext.icon = null
                        // The label is restored only if the button was disabled, so a repeated
                        // false leaves it unchanged.
                        if (!fragment.binding.btnNext.isEnabled) {
                            fragment.binding.btnNext.isEnabled = true
                            fragment.nxtTxtProgResId = "Next"
                            fragment.binding.btnNext.text =
                                CTLangManager.getInstance().getText(1206, fragment.nxtTxtProgResId)
                            AppUtils.applyFont(fragment.binding.btnNext)
                        }
                    }
                }
            }
        }
    }
}
