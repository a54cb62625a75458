/*
 * Runs the screen where the user types a one-time code sent by SMS. It inflates the OTP layout and
 * watches the code field against the view model's expected length. It also attaches click handlers
 * and LiveData observers, each built around this fragment instance. The view model is shared with
 * the host activity, so phone number, country code, code length, timer and result streams outlive
 * this view. submitOtp rejects empty input with a dialog and otherwise launches a submission block
 * in the view model's scope. Results return through the observers registered in onViewCreated,
 * which stop with the view's lifecycle.
 */
package com.miraren.auth.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.binding.OtpBaseBinding
import app.auth.callbacks.UserNotFoundObserver
import app.auth.callbacks.ClearOtpClickListener
import app.auth.callbacks.ConfirmationClickListener
import callbacks.OtpResendObserver
import callbacks.LoginViewModelFactoryProducer
import app.auth.callbacks.GetOtpSmsResponseHandler
import app.auth.callbacks.SendOtpResponseHandler
import com.miraren.ActivityLogger
import com.miraren.R
import com.miraren.album.AlbumMultiFunction
import com.miraren.album.AlbumResultHandler
import com.miraren.album.AlbumStateAction
import com.miraren.album.LoginResponseHandler
import com.miraren.AppUtils
import com.miraren.PlaylistListBundleCreator
import com.miraren.translation.CTLangManager
import app.dialog.ApiErrorDialogs
import kotlinx.coroutines.launch
import auth.viewmodel.LoginViewModel
import viewmodel.SubmitOtpBlock

class VerifyOtpFragment : Fragment() {

    /**
     * Scoped to the host activity, so other fragments of that activity see the same instance and
     * state; the factory comes from LoginViewModelFactoryProducer built with this fragment and 0.
     */
    val viewModel by activityViewModels<LoginViewModel>(factoryProducer = LoginViewModelFactoryProducer(this, 0))
    /**
     * Assigned in onCreateView; reading it before inflation succeeds throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: OtpBaseBinding
    /**
     * Translation key handed to CTLangManager for the button label in applyLocalizedText.
     */
    var nextKey: String = "Next"

    /**
     * Hides the soft keyboard by the window token of the focused view; any exception is logged
     * rather than thrown.
     */
    fun hideKeyboard() {
        try {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            var view = activity?.currentFocus
            // With nothing focused in the activity, the code field's token is used instead.
            if (view == null) {
                view = binding.etSmsCode
            }
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("NewLoginActivity hideKeyboard error:", e, true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // If inflation throws, the error is logged and null is returned, so the fragment has no
        // view.
        return try {
            binding = OtpBaseBinding.inflate(inflater, container, false)
            binding.root
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("VerifyOtpFragment onCreateView error :",e, true)
            null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer lives in the view model, which outlives this view, so it is cancelled here;
        // the ?. call skips it when no timer is set.
        viewModel.timerObj?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets binding expressions observe LiveData with the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        // 1. Setup Listeners
        binding.etSmsCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            // Runs on every edit; with otpLength 6, typing the sixth digit hides the keyboard and
            // shows the clear link, and deleting one digit hides the link again.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // When the OTP reaches the expected length, hide keyboard and show resendText
                if (s.length == viewModel.otpLength) {
                    hideKeyboard()
                    binding.tvClearOtp.visibility = View.VISIBLE
                } else {
                    binding.tvClearOtp.visibility = View.GONE
                }
            }
        })

        // Initially hide resendText
        binding.tvClearOtp.visibility = View.GONE
        binding.tvClearOtp.isClickable = true

        applyLocalizedText()

        binding.tvClearOtp.setOnClickListener(ClearOtpClickListener(this))
        binding.linkResendOtp.setOnClickListener(ConfirmationClickListener(this))


        // 2. Setup Observers
        // Observe Send OTP Result
        viewModel.otpSendResponse.observe(viewLifecycleOwner, Observer(SendOtpResponseHandler(this))
        )
        // Observe Get SMS OTP Result
        viewModel.otpResponse.observe(viewLifecycleOwner, Observer(GetOtpSmsResponseHandler(this) as (Any?) -> Unit)
        )
        // Observe Resend Otp Result
        viewModel.stepEvent.observe(viewLifecycleOwner,Observer(AlbumMultiFunction(this, 1)))

        // VERIFY OTP
        viewModel.registerResult.observe(viewLifecycleOwner,Observer(AlbumResultHandler(this, 1) as (Any?) -> Unit))

        // LOGIN
        viewModel.otpLoginResult.observe(viewLifecycleOwner,Observer( LoginResponseHandler(this, 1) as (Any?) -> Unit))
        viewModel.userNotFoundEvent.observe(viewLifecycleOwner, UserNotFoundObserver(this))

        viewModel.resendEvent. observe(viewLifecycleOwner, Observer(OtpResendObserver(this)))

        // One AlbumStateAction instance, built with this fragment and 1, receives every isLoading
        // change.
        val stateObserve = AlbumStateAction(this, 1)
        viewModel.isLoading.observe(viewLifecycleOwner, Observer(stateObserve))

    }

    /** The device registration after the login succeeded: the stepper routes the user on. */
    fun onRegisterSuccess() {
        viewModel.stepperEvent.value = false
    }

    fun submitOtp() {

    // Trimming characters up to ' ' strips spaces and control characters at both ends, so "  "
    // becomes "" and triggers the dialog.
    val otpEnteredText = binding.etSmsCode.text.toString().trim { it <= ' ' }
    if (otpEnteredText.length == 0) {
        ApiErrorDialogs.showDialog(
            context, "Login",
            "Please enter the code",
            resources.getString(R.string.ok),
            resources.getString(R.string.Cancel), 11, false
        )
        // Focus returns to the field and the early return keeps any request from being sent.
        binding.etSmsCode.requestFocus()
        return

    }

        // Extract values from ViewModel state and Binding
        val mobileForBackend = viewModel.mobileNumber!!.replace("+", "")
        // The mobile number above has its plus sign removed, so "+123456" becomes "123456", and
        // countryCode travels separately.
        val countryCode = viewModel.countryCode
        // The coroutine below runs in the view model's scope, so it keeps going if this view is
        // destroyed; its outcome arrives through the observers set in onViewCreated.
        val otpInput = binding.etSmsCode.text.toString().trim()

        // Launch the OTP submission in the view model's scope
        viewModel.viewModelScope.launch(
            block = SubmitOtpBlock(
                viewModel = viewModel,
                mobileForBackend = mobileForBackend,
                countryCode = countryCode,
                otpInput = otpInput,
                bodyParams = null ,
                bodyMap = null
            )
        )
    }


    /**
     * The three labels get English source strings through PlaylistListBundleCreator, while the
     * button is translated through CTLangManager using nextKey.
     */
    fun applyLocalizedText() {
        // Screen texts

        PlaylistListBundleCreator.setTranslatedText(binding.lblTimerOtp, "Enter the code that was sent to you in SMS")
        AppUtils.applyAppFont(binding.lblTimerOtp)
        PlaylistListBundleCreator.setTranslatedText(binding.tvClearOtp, "Clear OTP")
        AppUtils.applyAppFont(binding.tvClearOtp)
        PlaylistListBundleCreator.setTranslatedText(binding.linkResendOtp, "Request OTP again")
        AppUtils.applyAppFont(binding.linkResendOtp)

        // Next button
        binding.btnSelectUser.text =
            CTLangManager.getInstance().translate(nextKey)
        // The font is applied after each text is set, matching the order used for the labels
        // above.
        AppUtils.applyAppFont(binding.btnSelectUser)

    }
}
