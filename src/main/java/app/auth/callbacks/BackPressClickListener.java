/*
 * Sends a click to the back-press dispatcher of the fragment's activity, so the click acts like
 * the back action. If the fragment has no activity or the dispatcher is null, nothing happens.
 */
package app.auth.callbacks;

import android.view.View;

/** Back click listener for AuthFragment */
public final class BackPressClickListener implements View.OnClickListener {

    private final AuthFragment fragment;

    public BackPressClickListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        androidx.activity.ComponentActivity activity = fragment.getActivity();
        if (activity != null) {
            androidx.activity.OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
            if (dispatcher != null) {
                dispatcher.onBackPressed();
            }
        }
    }
}
