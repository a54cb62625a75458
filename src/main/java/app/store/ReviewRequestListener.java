/*
 * Completion listener for requestReview. On success it stores the ReviewInfo that launchReview
 * needs, then tells the caller that a review can be shown. On failure it logs any exception and
 * reports false.
 */
package app.store;

import com.miraren.ActivityLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

public final class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {

    public final InAppReviewHelper helper;

    public ReviewRequestListener(InAppReviewHelper helper) {
        this.helper = helper;
    }// ReviewRequestListener

    @Override
    public void onComplete(Task<ReviewInfo> task) {

        if (task.isSuccessful()) {

            // Stored before the callback runs, so a callback that calls launchReview right away
            // finds it set.
            this.helper.reviewInfo = task.getResult();
            if (this.helper.callback != null) {
                this.helper.callback.onResult(true);
            }// if (this.helper.callback != null)

        } else {
            // A failed task may have no exception; logging is skipped then, but false is still
            // reported.
            if (task.getException() != null) {
                ActivityLogger.logErrorReport("CTReviewManager requestReview failure :", task.getException(), true);
            }

            if (this.helper.callback != null) {
                this.helper.callback.onResult(false);
            }// if (this.helper.callback != null)
        }// if (task.isSuccessful())

    }// onComplete

}// class ReviewRequestListener
