package app.share;

import app.permissions.PermissionHelper;

import com.miraren.social.CTShareSMSActivity;

/**
 * Permission callback for the SMS-share screen.
 */
public final class SmsShareListener implements PermissionHelper.Callback {

    public final CTShareSMSActivity activity;

    /**
     * @param activity The host activity.
     */
    public SmsShareListener(CTShareSMSActivity activity) {
        this.activity = activity;
    }

    /**
     * Fetches the SMS-share details if they were not fetched yet.
     */
    @Override public final void onAllowed() {
        CTShareSMSActivity activity = this.activity;
        // The details are requested only once, even if permission is granted again.
        if (!activity.detailsFetched) {
            activity.requestShareSmsDetails();
        }
    }

    /**
     * Marks the activity as finishable and backs out of the screen.
     */
    @Override public final void onDenied() {
        CTShareSMSActivity activity = this.activity;
        // canFinish is set before the dispatcher call on the next line.
        activity.canFinish = true;
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Override public final void onRetry() { }
}
