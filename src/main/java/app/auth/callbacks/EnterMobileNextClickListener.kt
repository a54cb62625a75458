/*
 * Handles the Next button on the mobile-number screen. It hides the keyboard first; a failure
 * there is only logged. Then, if the fragment's own validation passes, it copies the two text
 * fields into the LoginViewModel. The next step depends on three things: whether an idToken
 * exists, whether ConfigManager's index is empty, and whether the dial-code text is exactly "+91".
 * Depending on these, it sends an OTP, exits, shows a confirmation dialog, clears loading, or
 * continues as the user.
 */
package app.auth.callbacks

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.dialog.AlertDialogHelper
import app.model.ConfigManager
import auth.viewmodel.LoginViewModel.Event
import com.miraren.ActivityLogger
import com.miraren.auth.ui.EnterMobileFragment

internal class EnterMobileNextClickListener(fragment: EnterMobileFragment) : View.OnClickListener {
    private val fragment: EnterMobileFragment

    init {
        this.fragment = fragment
    }

    override fun onClick(v: View?) {
        try {
            // If the fragment has no context, the cast of null to InputMethodManager throws. The
            // catch below then logs it and the click goes on without hiding the keyboard.
            val imm = fragment.getContext()
                ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val view = fragment.getActivity()?.getCurrentFocus()
            if (null != view) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("EnterMobileFragment hideKeyboard error:", e, true)
        }
        if (fragment.validateMobileNumber()) {
            val b = fragment.binding
            // The edtMobileNumber text, with every "+" removed, is stored as countryCode. The
            // edtCountryCode text is stored unchanged as mobileNumber. For example, "+44" becomes
            // countryCode "44".
            fragment.viewModel.countryCode = b.edtMobileNumber.getText().toString().replace(
                "+",
                ""
            )
            fragment.viewModel.mobileNumber = b.edtCountryCode.getText().toString()
            // With an idToken present, the path depends on the index; without one, control falls
            // to the else branch below.
            if (!fragment.viewModel.idToken.isNullOrEmpty()) {
                if (ConfigManager.getInstance().isIndexEmpty()) {
                    // otpSent guards against a second send. Once it is true, another click posts
                    // Event.Exit instead of calling sendVerification again.
                    if (fragment.viewModel.otpSent) {
                        fragment.viewModel.loginState.postValue(Event.Exit)
                    } else {
                        fragment.viewModel.otpSent = true
                        // The idToken was checked non-empty above. otpSent is set before the call,
                        // so a repeat click takes the Exit branch even while this request is still
                        // running.
                        fragment.viewModel.sendVerification(
                            fragment.viewModel.idToken!!,
                            fragment.viewModel.mobileNumber,
                            fragment.viewModel.countryCode
                        )
                    }
                } else {
                    fragment.viewModel.clearErrors()
                    // Validation runs again after clearErrors, so errors cleared there can be
                    // shown again if the input is still invalid.
                    if (fragment.validateMobileNumber()) {
                        try {
                            // The comparison is against the untrimmed text. "+91" skips the dialog
                            // and just clears loading, while "+44", or "+91 " with a trailing
                            // space, shows the confirmation dialog.
                            if (fragment.binding.edtMobileNumber.getText()
                                    .toString() != "+91"
                            ) {
                                val alert = AlertDialogHelper(
                                    fragment.requireContext(),
                                    com.miraren.R.layout.layout_show_confirmation
                                )
                                val listener =
                                    EnterMobileDialogListener(fragment)
                                try {
                                    alert.listener = listener
                                } catch (e: ClassCastException) {
                                }
                                // The dialog text is the two fields trimmed of leading and
                                // trailing spaces and control characters, joined by one space. For
                                // example, " +44 " and "12345 " become "+44 12345".
                                alert.showOtpDialog(
                                    fragment
                                        .binding.edtMobileNumber
                                        .getText()
                                        .toString()
                                        .trim { it <= ' ' } + " " +
                                            fragment
                                                .binding.edtCountryCode
                                                .getText()
                                                .toString()
                                                .trim { it <= ' ' }
                                )
                            } else {
                                fragment.viewModel.isLoading
                                    .postValue(false)
                            }
                        } catch (e: Exception) {
                            // Any exception while building or showing the dialog is logged, and
                            // loading is cleared so the screen does not stay busy.
                            ActivityLogger.logErrorReport(
                                "EnterMobileFragment confirmSendOTP error:",
                                e, true
                            )
                            fragment.viewModel.isLoading
                                .postValue(
                                    false
                                )
                        }
                    }
                }
            } else {
                // Without an idToken the same "+91" test applies, but the "+91" case calls
                // continueAsUser instead of only clearing loading.
                if (fragment.binding.edtMobileNumber.getText().toString() != "+91") {
                    val alert = AlertDialogHelper(
                        fragment.requireContext(),
                        com.miraren.R.layout.layout_show_confirmation
                    )
                    val listener =
                        EnterMobileDialogListener(fragment)
                    try {
                        alert.listener = listener
                    } catch (e: ClassCastException) {
                    }
                    alert.showOtpDialog(
                        fragment
                            .binding.edtMobileNumber
                            .getText()
                            .toString()
                            .trim { it <= ' ' } + " " +
                                fragment
                                    .binding.edtCountryCode
                                    .getText()
                                    .toString()
                                    .trim { it <= ' ' }
                    )
                } else {
                    fragment.viewModel.continueAsUser()
                }
            }
        }
    }
}
