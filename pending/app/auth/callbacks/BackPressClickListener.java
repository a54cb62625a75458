package app.auth.callbacks;

import android.view.View;

/** Back click listener for RegInfoFragment */
public final class BackPressClickListener implements View.OnClickListener {

    private final RegInfoFragment fragment;

    public BackPressClickListener(RegInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when the fragment has no activity or no dispatcher is returned.
        b.o_2 activity = fragment.getActivity();
        if (activity != null) {
            b.e0_2 dispatcher = activity.getOnBackPressedDispatcher();
            if (dispatcher != null) {
                dispatcher.c();
            }
        }
    }
}
