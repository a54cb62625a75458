/*
 * Click listener for the back control of XFeedPersonalTargetActivity that sends the tap through
 * the activity's OnBackPressedDispatcher, so any registered back callbacks handle it.
 */
package app.feed;

import android.view.View;

import com.miraren.inbox.XFeedPersonalTargetActivity;

public final class PersonalTargetBackClickListener implements android.view.View.OnClickListener {
    public final XFeedPersonalTargetActivity activity;

    public PersonalTargetBackClickListener(XFeedPersonalTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
