/*
 * Maps the checked radio button to a userType code on the shared view model and hides the
 * user-type error. An id other than the two known buttons leaves userType unchanged, but it still
 * hides the error.
 */
package app.auth.callbacks

import android.view.View
import android.widget.RadioGroup
import com.miraren.auth.ui.SelectUserFragment

internal class UserTypeCheckedListener(fragment: SelectUserFragment) : RadioGroup.OnCheckedChangeListener {
    private val fragment: SelectUserFragment

    init {
        this.fragment = fragment
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // 495 marks a new user, 496 an existing user
        when (checkedId) {
            com.miraren.R.id.radio_user_new -> fragment.viewModel.userType =
                495

            com.miraren.R.id.radio_user_old -> fragment.viewModel.userType =
                496
        }
        fragment.binding.tvUserTypeError.visibility = View.GONE
    }
}
