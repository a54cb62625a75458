/*
 * Completion listener for the review flow that launchReview starts. If the flow fails and the
 * context still exists, it opens the Play Store as a fallback. A successful flow needs no further
 * action.
 */
package app.store;

import android.content.Context;

import com.miraren.CTNavigation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ReviewLaunchListener implements OnCompleteListener {

    public final InAppReviewHelper helper;

    public ReviewLaunchListener(InAppReviewHelper helper) {
        this.helper = helper;
    }// ReviewLaunchListener

    @Override
    public void onComplete(Task task) {

        Context context = this.helper.contextRef.get();

        // On success nothing happens; Play does not report whether the user actually left a
        // review.
        if (context != null && !task.isSuccessful()) {
            CTNavigation.openPlayStore(context, false);
        }// if (context != null && !task.isSuccessful())

    }// onComplete

}// class ReviewLaunchListener
