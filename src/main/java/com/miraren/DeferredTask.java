/*
 * Runs one of two deferred actions chosen by taskType. Type 0 treats target as a
 * ProfileBottomSheet: if the stored setting IsCountViewOnFeedProfile is true and the sheet's
 * profile is a matrimony candidate, it posts a FragmentCallbackRunnable to the main executor. Any
 * other type calls getId on target as a FirebaseInstallations.
 */
package com.miraren;

import android.content.Context;
import app.feed.AppExecutors;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.firebase.installations.FirebaseInstallations;

public final class DeferredTask implements Runnable {
    /**
     * Must agree with the actual type of target; a mismatch throws ClassCastException in run.
     */
    public final int taskType;
    public final Object target;

    public DeferredTask(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                ProfileBottomSheet dialog = (ProfileBottomSheet) this.target;
                // A missing setting reads as false, so nothing is posted.
                boolean countView = VVPollApp.instance.getApplicationContext()
                        .getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE)
                        .getBoolean("IsCountViewOnFeedProfile", false);
                if (countView) {
                    GetJSONResponseHelper.BasicFeedProfile profile = dialog.profile;
                    if (profile != null && profile.IsMatrimonyCandidate) {
                        AppExecutors.getInstance().mainExecutor.execute(new FragmentCallbackRunnable(dialog, 0));
                    }
                }
                return;
            }
            default:
                // Firebase's own id refresh task (getId runs the registration refresh).
                ((FirebaseInstallations) this.target).getId();
                return;
        }
    }
}
