/*
 * Builds the dialog's view in code: a vertically centred horizontal row with the spinner first and
 * the message after it, set as the view of a plain AlertDialog.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A progress dialog as a fragment: a spinner and the "message" argument ("Loading.Please wait..."
 * when none is given). It is not cancelable by the user.
 */
public final class LoadingDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String message = args != null ? args.getString("message", "Loading.Please wait...") : "Loading.Please wait...";
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 24 dp converted to pixels by screen density and truncated by the cast; for example,
        // density 1.33 gives 31.92, so 31 px.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(requireContext()));
        TextView text = new TextView(requireContext());
        text.setText(message);
        // Only left padding, so the text sits one padding width from the spinner.
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        // Back presses and outside touches cannot close it; the host must dismiss the fragment
        // itself.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext()).setView(layout).create();
    }
}
