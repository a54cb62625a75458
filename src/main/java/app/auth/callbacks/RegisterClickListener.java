/*
 * Handles the register button. With a saved session token it opens registration; otherwise it
 * opens the login stepper tagged "login_redirect". When the fragment sits in a RegInfoActivity,
 * that activity is finished after either launch.
 */
package app.auth.callbacks;

import android.app.Activity;
import android.view.View;

import com.miraren.CTNavigation;
import com.miraren.VVPollApp;
import com.miraren.auth.ui.RegInfoActivity;

/**
 * Click listener for Register button
 */
public final class RegisterClickListener implements View.OnClickListener {

    private final AuthFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment Parent AuthFragment
     */
    public RegisterClickListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (VVPollApp.instance.getSessionPrefs().hasToken()) {
            CTNavigation.openRegistration(fragment.requireContext(), "btn_register");
        } else {
            // Redirect to loginStepper
            CTNavigation.openLoginStepper(
                    1, fragment.requireContext(), null, "login_redirect");
        }
        // instanceof is false for a null activity, so the null check below only guards the second
        // getActivity call.
        if (fragment.getActivity() instanceof RegInfoActivity) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
