/*
 * Reacts to the result of an RVC token request tied to a share button. Each emission first
 * re-enables the button with the translated "Get Info" label and no icon. It then either opens a
 * system share chooser with the response's MessageText or shows a toast explaining the failure.
 */
package com.miraren;

import android.widget.Toast;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.button.MaterialButton;

import app.data.Resource;
import app.data.Status;

public final class ShareRvcObserver implements Observer {
    public final MaterialButton button;
    public final FragmentActivity activity;

    public ShareRvcObserver(ProfileBottomSheet dialog, MaterialButton button, FragmentActivity activity) {
        super();
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        Resource t = (Resource) o;
        // The reset runs on every emission, success or failure, so after any result the button is
        // enabled again.
        this.button.setEnabled(true);
        this.button.setText(CTLangManager.getInstance().translate("Get Info"));
        this.button.setIcon(null);

        if (t.status == Status.SUCCESS) {
            GetJSONResponseHelper.GetRVCTokenResponse response = (GetJSONResponseHelper.GetRVCTokenResponse) t.data;

            // The token only gates sharing; the text actually shared is MessageText. A null or
            // empty token shows a toast instead.
            if (response != null && response.RVCToken != null && !response.RVCToken.isEmpty()) {
                String rvcUrl = response.MessageText;

                try {
                    // Launch the share activity
                    FragmentActivity context = this.activity;

                    // Skips the chooser when the activity is finishing or AppUtils reports its
                    // context as invalid, so no activity is started from a closing screen.
                    if (!context.isFinishing() && !AppUtils.isContextInvalid(context)) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, rvcUrl);
                        context.startActivity(Intent.createChooser(shareIntent, CTLangManager.getInstance().translate("Share via")));
                    }

                } catch (Exception e) {
                    // Any exception while building or starting the share intent is logged, then
                    // reported with a toast.
                    ActivityLogger.logErrorReport("CTProfileDialog shareRVCToken error:", e, true);
                    AppUtils.showToast(this.activity, "Error sharing information", Toast.LENGTH_SHORT);
                }
            } else {
                // Response doesn't have a valid RVC token
                AppUtils.showToast(this.activity, "Unable to get share information", Toast.LENGTH_SHORT);
            }
        } else {
            // Failed to get the RVC token
            String errorMessage = t.message;

            // Check if it's a connection error
            if (errorMessage != null && (errorMessage.contains(":1") || errorMessage.contains(": 1"))) {
                // Matches any message containing ":1" or ": 1", so both "Error: 1" and "Error: 12"
                // show the no_internet string.
                AppUtils.showToast(this.activity, this.activity.getString(R.string.no_internet), Toast.LENGTH_SHORT);
            } else if (errorMessage != null && !errorMessage.isEmpty()) {
                // A non-empty message that fails the check above is shown as is; a null or empty
                // one falls through to the generic prompt.
                AppUtils.showToast(this.activity, errorMessage, Toast.LENGTH_SHORT);
            } else {
                AppUtils.showToast(this.activity, "Failed to get info. Please try again.", Toast.LENGTH_SHORT);
            }
        }
    }
}
