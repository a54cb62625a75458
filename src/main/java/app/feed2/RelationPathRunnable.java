/*
 * Parses a relation-path JSON response with Gson and routes it by Status. Status 0 removes the
 * cached entry for groupId on the IO executor and resets the view on the main executor. Status 1
 * with Navigation "keepsame" draws the first path's parts into the given table and layout. Any
 * other status posts PremiumCandidatesRunnable to the main executor. Any exception, including a
 * parse failure, removes the cache entry and hides the progress bar.
 */
package app.feed2;

import android.app.Activity;
import android.content.Context;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.ActivityLogger;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.feed.AppExecutors;
import app.feed.PremiumCandidatesRunnable;
import app.player.PlayerResetTask;

public final class RelationPathRunnable implements Runnable {
    public final RelationPathView relationView;
    public final String responseJson;
    public final String groupId;
    public final TableLayout table;
    public final ConstraintLayout layout;
    public RelationPathRunnable(RelationPathView context, String responseJson,
        String groupId, TableLayout table,
        ConstraintLayout layout) {
            relationView = context;
            this.responseJson = responseJson;
            this.groupId = groupId;
            this.table = table;
            this.layout = layout;
    }
    @Override
    public void run() {
        RelationPathView relationView = this.relationView;
        String responseJson = this.responseJson;
        String groupId = this.groupId;
        try {
            Gson gson = new Gson();
            // Gson returns null for empty input, and a null res throws at res.Status below, which
            // lands in the outer catch.
            GetJSONResponseHelper.GetRelationPathResponse res = (GetJSONResponseHelper.GetRelationPathResponse) gson.fromJson(
                    responseJson, GetJSONResponseHelper.GetRelationPathResponse.class);
            if (res.Status == 0) {
                AppExecutors.getInstance().ioExecutor.execute(new CacheRemoveRunnable(groupId));
                AppExecutors.getInstance().mainExecutor.execute(new PlayerResetTask(relationView, 2));
                return;
            }
            // equalsIgnoreCase also matches "KeepSame"; a null Navigation, or an empty Paths list
            // at get(0) below, throws into the outer catch.
            if (res.Status == 1 && res.Navigation.equalsIgnoreCase("keepsame")) {
                ArrayList<GetJSONResponseHelper.RelationPath> paths = res.Paths;
                // Only the first path is drawn; any other paths in Paths are ignored.
                ArrayList<GetJSONResponseHelper.PathPart> pathParts = paths.get(0).PathParts;
                // Remember the name of the first profile when it appears in the path.
                if (relationView.fromContacts
                        && relationView.firstProfileId > 0L
                        && pathParts != null) {
                    for (GetJSONResponseHelper.PathPart p : pathParts) {
                        // The first part whose ProfileID equals firstProfileId supplies the name,
                        // and the search stops there.
                        if (p.ProfileID == relationView.firstProfileId) {
                            relationView.firstProfileName = p.Name;
                            break;
                        }
                    }
                }
                Context context = relationView.contextRef.get();
                // The context is cast to Activity, so a context of another type throws into the
                // outer catch; a null context or a finishing Activity skips drawing and only hides
                // the progress bar.
                if (context != null && !((Activity) context).isFinishing()) {
                    if (relationView.fromContacts) {
                        try {
                            // Multiple-source drawing needs at least two profile ids; with fewer,
                            // the single-source path is used even when isMultipleSource is set.
                            if (relationView.isMultipleSource
                                    && relationView.profileIds != null
                                    && relationView.profileIds.size() > 1) {
                                // These prepend calls run on whatever thread runs this runnable;
                                // they are not posted to the main executor.
                                relationView.prependMultipleSourcePaths(table, layout, pathParts);
                            } else {
                                relationView.prependSingleSourcePath(table, layout, pathParts);
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("RelationPathView prependContactWithPathPart error:", e, true);
                            // If prepending throws, the same parts are drawn with
                            // updateRelationPathView on the main executor as a fallback.
                            final TableLayout t = table;
                            final ConstraintLayout l = layout;
                            final ArrayList<GetJSONResponseHelper.PathPart> pathPartsFinal = pathParts;
                            AppExecutors.getInstance().mainExecutor.execute(() -> relationView.updateRelationPathView(t, l, pathPartsFinal));
                        }
                    } else {
                        // Views not opened from contacts draw on the main executor.
                        final ArrayList<GetJSONResponseHelper.PathPart> pathPartsFinal = pathParts;
                        AppExecutors.getInstance().mainExecutor.execute(
                                () -> relationView.updateRelationPathView(this.table, this.layout, pathPartsFinal));
                    }
                } else {
                    AppExecutors.getInstance().mainExecutor.execute(() -> relationView.hideProgressBar());
                }
                return;
            }
            // Reached when Status is neither 0 nor 1, or when Status is 1 with a Navigation other
            // than "keepsame".
            AppExecutors.getInstance().mainExecutor.execute(
                    new PremiumCandidatesRunnable(relationView, 1));
        } catch (Exception e) {
            // The cache entry for groupId is dropped so that a bad response is not kept, and the
            // progress bar is hidden so it does not keep spinning.
            AppExecutors.getInstance().ioExecutor.execute(
                    new CacheRemoveRunnable(groupId));
            AppExecutors.getInstance().mainExecutor.execute(
                    () -> relationView.hideProgressBar());
        }
    }
}
