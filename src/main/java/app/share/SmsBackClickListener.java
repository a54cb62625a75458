package app.share;

import android.view.View;

import com.miraren.social.CTShareSMSActivity;

/**
 * Click listener that dispatches a back press on the SMS-share screen.
 */
public final class SmsBackClickListener implements View.OnClickListener {
    public final CTShareSMSActivity activity;
    public SmsBackClickListener(CTShareSMSActivity activity) { this.activity = activity; }
    /**
     * Every click goes to the activity's back-press dispatcher, and the view is ignored.
     */
    @Override public final void onClick(final View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
