/*
 * Stores a fetched profile in a one-slot array supplied by the caller. It builds the
 * multiple-source direct connection path once the caller's counter reaches the expected count. The
 * array, found flag, counter and error flag all come in through the constructor, so several
 * callbacks can share them. Errors only hide the progress bar, at most once per error flag.
 */
package app.feed2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class MultiProfileCallback implements ApiResponseListener {
    public final RelationPathView owner;
    public final GetJSONResponseHelper.BasicFeedProfile[] profiles;
    public final AtomicBoolean found;
    public final AtomicInteger counter;
    public final int expected;
    public final TableLayout pathTable;
    public final ConstraintLayout pathLayout;
    public final ProgressBar progressBar;
    public final ArrayList pathParts;
    public final long profileId;
    public final AtomicBoolean errorShown;

    public MultiProfileCallback(RelationPathView relationPathView, GetJSONResponseHelper.BasicFeedProfile[] basicFeedProfileArr, AtomicBoolean atomicBoolean, AtomicInteger atomicInteger, int expected, TableLayout tableLayout, ConstraintLayout constraintLayout, ProgressBar progressBar, ArrayList pathParts, long profileId, AtomicBoolean errorShown) {
        this.owner = relationPathView;
        this.profiles = basicFeedProfileArr;
        this.found = atomicBoolean;
        this.counter = atomicInteger;
        this.expected = expected;
        this.pathTable = tableLayout;
        this.pathLayout = constraintLayout;
        this.progressBar = progressBar;
        this.pathParts = pathParts;
        this.profileId = profileId;
        this.errorShown = errorShown;
    }

    @Override
    public final void apiErrorListener(int i) {
        // getAndSet(true) lets only the first error that reaches this flag hide the bar.
        if (!this.errorShown.getAndSet(true)) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void apiSuccessListener(Object obj) {
        GetJSONResponseHelper.BasicFeedProfile[] basicFeedProfileArr = profiles;
        // Locking the array pairs the slot write with setting found; each success overwrites slot
        // 0, so the last one to run is the one kept.
        synchronized (basicFeedProfileArr) {
            profiles[0] = (GetJSONResponseHelper.BasicFeedProfile) obj;
            this.found.set(true);
        }
        // The counter is only read here, never changed; e.g. with expected 3, the path is built
        // only if the counter already holds 3 when this success arrives.
        if (this.counter.get() == this.expected) {
            RelationPathView.buildMultipleSourceDirectConnectionPath(this.owner, this.pathTable, this.pathLayout, this.progressBar, this.pathParts, this.profiles[0], this.profileId);
        }
    }

    @Override
    public final void apiErrorListener(int errorCode, String title, String errorResponse) {
        throw new kotlin.NotImplementedError();
    }
}
