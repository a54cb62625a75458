/*
 * Reads the personal feeds for ProfileRepository's profile id on whatever thread runs the task.
 * All fragment work happens in a task on AppExecutors' main executor. That task clears personal
 * targeting when the member is logged out or lacks contacts access, and otherwise looks up
 * relative profile ids before the list is refreshed.
 */
package app.feed;

import app.model.ProfileRepository;
import app.permissions.PermissionHelper;
import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.AppUtils;
import com.miraren.model.json.Feed;

import java.util.ArrayList;
import java.util.List;

// Reloads the personal feeds, then resolves relative contacts for them on the main executor.
public final class MyFeedsLoadTask implements Runnable {

    public final MyFeedsFragment fragment;

    public MyFeedsLoadTask(MyFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final ArrayList<Feed> refreshed = AppDatabase.getInstance()
                .getPersonalFeeds(ProfileRepository.getInstance().getProfileId());

        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MyFeedsFragment reqFragment = fragment;
                // The fragment's list is replaced in place on the main thread before it is read.
                reqFragment.feeds.clear();
                reqFragment.feeds.addAll(refreshed);
                ArrayList<Feed> currentFeeds = reqFragment.feeds;

                // The checks short-circuit in order, so PermissionHelper is built only when a
                // member is logged in and the fragment still has a context.
                boolean hasAllPermissions = AppUtils.isMemberLoggedIn()
                        && reqFragment.getContext() != null
                        && new PermissionHelper(reqFragment.getContext()).hasContactsPermissions();

                if (!hasAllPermissions) {
                    // clearPersonalTargeting runs on the list before refreshFeeds, and the
                    // relative-id lookup is skipped.
                    BaseFeedFragment.clearPersonalTargeting(currentFeeds);
                    reqFragment.refreshFeeds();
                    return;
                }

                try {
                    List relatedFeedIds = BaseFeedFragment.collectRelativeProfileIds(currentFeeds);

                    // When ids are found, the matched-profile fetch is started and refreshFeeds is
                    // not called here; an empty id list refreshes at once.
                    if (!relatedFeedIds.isEmpty()) {
                        reqFragment.getTypeViewModel().fetchMatchedProfileTargeting(
                                "MyFeeds", "My Feeds", new ArrayList(relatedFeedIds));
                    } else {
                        reqFragment.refreshFeeds();
                    }
                } catch (Exception e) {
                    // A failure while collecting ids or starting the fetch still ends in
                    // refreshFeeds, so the list gets shown.
                    ActivityLogger.logErrorReport(
                            "MyFeedsFragment loadRelativeContactsForFeeds error :", e, true);
                    reqFragment.refreshFeeds();
                }
            }
        });
    }
}
