/*
 * Runs the Play in-app review flow in two steps. First, requestReview saves the callback and asks
 * Play for a ReviewInfo. ReviewRequestListener stores that ReviewInfo on success and tells the
 * callback whether a review can be shown. Second, launchReview uses the stored ReviewInfo to show
 * the review on the still-live activity, and ReviewLaunchListener opens the Play Store if that
 * flow fails. When launchReview throws, it logs the error and also falls back to the Play Store.
 */
package app.store;

import android.app.Activity;
import android.content.Context;

import com.miraren.CTNavigation;
import com.miraren.ActivityLogger;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.lang.ref.WeakReference;

public final class InAppReviewHelper {

    public interface ReviewResultCallback {
        void onResult(boolean eligibleForReview);
    }// ReviewResultCallback

    public final WeakReference<Context> contextRef;
    public final ReviewManager reviewManager;
    public ReviewResultCallback callback;
    public ReviewInfo reviewInfo;

    public InAppReviewHelper(Context callerRef) {

        this.contextRef = new WeakReference<>(callerRef);

        this.reviewManager = ReviewManagerFactory.create(callerRef);

    }// InAppReviewHelper

    public void launchReview() {

        try {

            Activity activity;
            Context context = this.contextRef.get();
            // A missing or finishing activity makes launchReview a silent no-op. A context that is
            // not an Activity throws here, and the catch then opens the Play Store.
            if (context != null && !((Activity) context).isFinishing())
                activity = (Activity) context;
            else
                return;

            // activity is used to launch the review flow
            if (reviewManager != null && reviewInfo != null) {

                Task<Void> flow = reviewManager.launchReviewFlow(
                        activity,
                        reviewInfo);

                flow.addOnCompleteListener(new ReviewLaunchListener(this));

            }// if (reviewManager != null && reviewInfo != null)

        } catch (Exception ex) {

            ActivityLogger.logErrorReport("CTReviewManager launchReview error :", ex, true);

            // The fallback needs only a Context, so it still runs after a failed Activity cast.
            Context context = this.contextRef.get();
            if (context != null)
                CTNavigation.openPlayStore(context, false);

        }// try-catch

    }// launchReview

    public void requestReview(ReviewResultCallback callback) {

        try {
            // Saved before the request starts so ReviewRequestListener finds it when the task
            // completes.
            this.callback = callback;
            Task<ReviewInfo> request = this.reviewManager.requestReviewFlow();
            request.addOnCompleteListener(new ReviewRequestListener(this));
        } catch (Exception ex) {

            ActivityLogger.logErrorReport("CTReviewManager requestReview error :", ex, true);
            // A synchronous failure, such as a null reviewManager, still produces one negative
            // answer.
            if (this.callback != null) {this.callback.onResult(false);}

        }// try-catch

    }// requestReview

}// class InAppReviewHelper
