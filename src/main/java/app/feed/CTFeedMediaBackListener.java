/*
 * Click listener that sends a tap to the activity's OnBackPressedDispatcher, so the tap goes
 * through the same back-callback chain as the system back action.
 */
package app.feed;

import android.view.View;

import com.miraren.inbox.CTFeedMediaActivity;

public final class CTFeedMediaBackListener implements android.view.View.OnClickListener {
    public final CTFeedMediaActivity activity;

    public CTFeedMediaBackListener(CTFeedMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
