/*
 * Stores one profile from a batch of parallel profile requests in its own slot, and builds the
 * multi-source relation path once every request in the batch has succeeded. Any error or exception
 * instead posts the path view with the paths as they stand. All listeners of one batch share the
 * profiles list, the AtomicInteger counter and the total. Each listener therefore needs a distinct
 * index, and the list must already hold total slots for set() to succeed.
 */
package app.feed2;

import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.ApiResponseListener;
import com.miraren.ActivityLogger;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class MultiProfileListener implements ApiResponseListener
{
    public final RelationPathView owner;
    public final ArrayList profiles;
    public final int index;
    public final AtomicInteger pendingCount;
    public final int total;
    public final TableLayout table;
    public final ConstraintLayout layout;
    public final ArrayList paths;

    public MultiProfileListener(RelationPathView owner, ArrayList profiles, int index,
                                AtomicInteger pendingCount, int total, TableLayout table,
                                ConstraintLayout layout, ArrayList paths)
    {
        this.owner = owner;
        this.profiles = profiles;
        this.index = index;
        this.pendingCount = pendingCount;
        this.total = total;
        this.table = table;
        this.layout = layout;
        this.paths = paths;
    }

    @Override
    public final void apiSuccessListener(Object object) {
        try {
            // Writes to the shared list are serialized on the list itself, because several
            // listeners store into it.
            synchronized(profiles) {
                profiles.set(index, (GetJSONResponseHelper.BasicFeedProfile) object);
            }

            // Build the path once the last profile has arrived
            if (pendingCount.incrementAndGet() == total) {
                // Example: with total 3, only the success whose increment reaches 3 builds the
                // path, and the two earlier ones just store their profile.
                RelationPathView.createMultipleSourcePathParts(owner, table, layout, paths, profiles);
            }
        } catch (Exception ex) {
            // A bad cast or a failed build falls back to showing the paths without the prepended
            // profiles.
            ActivityLogger.logErrorReport("RelationPathView prependMultipleSourcePaths success error:", ex, true);
            owner.postPathView(table, layout, paths);
        }
    }

    @Override
    public final void apiErrorListener(int statusCode) {
        // An error does not increment the counter, so the batch can never reach total and the full
        // build is skipped for every listener.
        owner.postPathView(table, layout, paths);
    }

    @Override
    public final void apiErrorListener(int errorCode, String errorType, String errorMessage) {
        owner.postPathView(table, layout, paths);
    }
}
