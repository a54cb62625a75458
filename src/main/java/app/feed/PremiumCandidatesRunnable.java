/*
 * Runs one of two deferred actions, chosen by caseId. Case 0 restarts refreshing on an
 * AllFeedsFragment and requests the premium list. Any other value hides the progress bar of a
 * RelationPathView. The owner must be of the type its case casts to.
 */
package app.feed;

import com.miraren.ActivityLogger;
import com.miraren.matrimony.CTPremiumMatrimony;
import app.feed2.RelationPathView;

public final class PremiumCandidatesRunnable implements Runnable {
    public final int caseId;
    public final Object owner;

    public PremiumCandidatesRunnable(Object openReceived, int value) {
        this.caseId = value;
        this.owner = openReceived;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch(caseId) {
            case 0:
                AllFeedsFragment fragment = (AllFeedsFragment) owner;
                fragment.setRefreshing(false);
                // Set to false and then true, so the fragment ends up refreshing.
                fragment.setRefreshing(true);
                if (fragment.hostCallbacks != null) {
                    fragment.resetState();
                    fragment.isLoading = false;
                    // A failure while building the request or fetching the list is logged, and the
                    // progress is still hidden afterwards.
                    try { new CTPremiumMatrimony(fragment.getContext(), new EmptyMatrimonyListener()).fetchPremiumList(); } catch (Exception e) { ActivityLogger.logErrorReport("AllFeedsFragment getPremiumCandidates error :", e, true); }
                    fragment.hostCallbacks.hideProgress();
                }
                break;
            default:
                ((RelationPathView) owner).hideProgressBar();
                break;
        }
    }
}
