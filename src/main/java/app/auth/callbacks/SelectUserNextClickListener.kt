/*
 * Validates the user-type choice when Next is pressed. With no radio button checked it shows the
 * error text. Otherwise, userType 496 continues as the user, and any other value moves the flow to
 * step 6 and posts ClearSession.
 */
package app.auth.callbacks

import android.view.View
import auth.viewmodel.LoginViewModel.Event
import com.miraren.auth.ui.SelectUserFragment

internal class SelectUserNextClickListener(fragment: SelectUserFragment) : View.OnClickListener {
    private val fragment: SelectUserFragment

    init {
        this.fragment = fragment
    }

    override fun onClick(v: View?) {
        val checkedRadioButtonId = fragment.binding.radioUserType.getCheckedRadioButtonId()
        // RadioGroup reports -1 when no button is checked.
        if (checkedRadioButtonId == -1) {
            fragment.binding.tvUserTypeError.visibility = View.VISIBLE
        } else {
            fragment.binding.tvUserTypeError.visibility = View.GONE
            // 496 marks an existing user
            if (fragment.viewModel.userType == 496) {
                fragment.viewModel.continueAsUser()
            } else {
                // This branch handles 495 and any value that was never set by the radio listener.
                fragment.viewModel.currentStep = 6
                fragment.viewModel.loginState.postValue(Event.ClearSession)
            }
        }
    }
}
