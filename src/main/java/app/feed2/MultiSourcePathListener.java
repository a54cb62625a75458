/*
 * Handles one profile request out of a group started together: each listener stores its profile in
 * a shared list at its own index and bumps a shared counter, and the listener whose increment
 * reaches expectedCount builds the connection path, if allowLoad is still set. Failures only hide
 * the progress bar, once across the group through the shared errorShown flag, and do not count
 * toward expectedCount, so a single failure leaves the path unbuilt.
 */
package app.feed2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.ActivityLogger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

// Listener for one source profile request of RelationPathView.loadMultipleSourceDirectConnectionPath.
// Stores the profile at its index and builds the path once every expected profile has loaded.
public final class MultiSourcePathListener implements com.miraren.ApiResponseListener {
    public final RelationPathView owner;
    public final int index;
    public final int expectedCount;
    /**
     * Shared by all listeners of the group; it must already hold expectedCount entries, because
     * set(index) fails on a missing slot.
     */
    public final ArrayList profiles;
    public final AtomicInteger loadedCount;
    public final AtomicBoolean errorShown;     // the progress bar is hidden at most once
    public final AtomicBoolean allowLoad;
    public final TableLayout table;
    public final ConstraintLayout layout;
    public final com.miraren.model.json.GetJSONResponseHelper.BasicFeedProfile[] sourceProfiles;
    public final ProgressBar progressBar;
    public final long startTime;

    public MultiSourcePathListener(RelationPathView outer, ArrayList profilesList, int finalI, AtomicInteger loadedCount, int count,
                                   AtomicBoolean allowLoad, TableLayout table, ConstraintLayout layout, ProgressBar progressBar,
                                   com.miraren.model.json.GetJSONResponseHelper.BasicFeedProfile[] sourceProfiles, long startTime,
                                   AtomicBoolean errorShown) {
        this.owner = outer;
        this.index = finalI;
        this.expectedCount = count;
        this.profiles = profilesList;
        this.loadedCount = loadedCount;
        this.errorShown = errorShown;
        this.allowLoad = allowLoad;
        this.table = table;
        this.layout = layout;
        this.sourceProfiles = sourceProfiles;
        this.progressBar = progressBar;
        this.startTime = startTime;
    }

    @Override
    public void apiErrorListener(int status) {
        if (!errorShown.getAndSet(true)) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void apiErrorListener(int status, String url, String departments) {
        throw new kotlin.NotImplementedError();
    }

    @Override
    public void apiSuccessListener(Object response) {
        try {
            synchronized (profiles) {
                profiles.set(index, (com.miraren.model.json.GetJSONResponseHelper.BasicFeedProfile) response);
            }
            // The slot is stored before counting, so when the count reaches expectedCount every
            // slot is filled. Example: with expectedCount 3 and replies for indexes 2, 0, 1, the
            // reply for index 1 gets 3 and builds.
            int loaded = loadedCount.incrementAndGet();

            if (loaded == expectedCount) {
                // A cleared allowLoad suppresses the build even when every profile arrived.
                if (allowLoad.get()) {
                    RelationPathView.buildMultipleSourceDirectConnectionPath(owner, table, layout, progressBar, profiles, sourceProfiles[0], startTime);
                }
            }
        } catch (Exception e) {
            // Also catches a response that is not a BasicFeedProfile; that slot stays unfilled and
            // uncounted.
            ActivityLogger.logErrorReport("RelationPathView loadMultipleSourceDirectConnectionPath source error:", e, true);
            if (!errorShown.getAndSet(true)) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
