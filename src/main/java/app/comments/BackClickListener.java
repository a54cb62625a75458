/*
 * Sends a click on the responders screen through the activity's OnBackPressedDispatcher, so
 * registered back callbacks run just as they do for the system back action.
 */
package app.comments;

import android.view.View;

import com.miraren.wish.RespondersActivity;

public final class BackClickListener implements View.OnClickListener { public final RespondersActivity activity;
    public BackClickListener(final RespondersActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
