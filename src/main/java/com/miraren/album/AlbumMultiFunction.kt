/*
 * Observer callback for two screens. For the album activity it slides the toolbar in or out from a
 * visibility flag. For OTP verification, once the one-shot value yields something, it hides the
 * clear and resend controls and submits the typed code with the stored phone number and country
 * code.
 */
package com.miraren.album

import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.lifecycle.viewModelScope
import com.miraren.auth.OneShotValue
import com.miraren.auth.ui.VerifyOtpFragment
import kotlinx.coroutines.launch
import viewmodel.SubmitOtpBlock

/**
 * mode 0 expects ViewAlbumActivityV1 with a Boolean; any other mode expects VerifyOtpFragment with
 * a OneShotValue.
 */
class AlbumMultiFunction(private val target: Any, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val activity = target as ViewAlbumActivityV1
                val visible = p1 as Boolean
                val topBar = activity.toolbar
                if (topBar != null) {
                    // Slide the bar in or out of view
                    val animator = ViewCompat.animate(topBar)
                    // Visible moves the bar back to 0; hidden shifts it up by its own height, so a
                    // 56 px bar goes to -56 and sits just above the top edge.
                    animator.translationY(if (visible) 0.0f else -topBar.height.toFloat())
                    animator.setInterpolator(AccelerateInterpolator())
                    animator.start()
                }
            }
            else -> {
                val fragment = target as VerifyOtpFragment
                val response = p1 as OneShotValue<*>
                // The submit runs only when take() returns a non-null value.
                if (response.take() != null) {
                    fragment.binding.tvClearOtp.visibility = View.GONE
                    fragment.binding.layoutResendOtp.visibility = View.GONE
                    val viewModel = fragment.viewModel
                    // Every plus sign is removed, so "+15551234567" becomes "15551234567"; the !!
                    // throws if no mobile number is set.
                    val phone = fragment.viewModel.mobileNumber!!.replace("+", "")
                    val code = fragment.viewModel.countryCode
                    // Surrounding whitespace is trimmed from the typed code before it is sent.
                    val token = fragment.binding.etSmsCode.text.toString().trim()
                    // Launched in viewModelScope, so the submit is cancelled if the view model is
                    // cleared.
                    viewModel.viewModelScope.launch(block = SubmitOtpBlock(viewModel, phone, code, token, null, null))
                }
            }
        }
    }
}
