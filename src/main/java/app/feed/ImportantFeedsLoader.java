/*
 * Background task that reloads important feeds from the local database and updates the fragment on
 * the main thread. With refresh set, it reads processed, undeleted, important rows in descending
 * display order and drops those posted by profiles in the blocked-profiles string. It then posts a
 * swap of the fragment's feed list, and a second main-thread task hides the progress view. If the
 * fragment is visible, that task also rebuilds the adapter rows and clears the refresh flags.
 * Without refresh, it only stops the swipe-refresh spinner.
 */
package app.feed;

import android.database.Cursor;
import android.view.View;

import com.miraren.AppDatabase;
import com.miraren.VVPollApp;
import com.miraren.ActivityLogger;
import com.miraren.model.json.Feed;
import app.feed2.FeedComposer;

import java.util.ArrayList;

public final class ImportantFeedsLoader implements Runnable {
        public final ImportantFeedsFragment fragment;
        public final boolean refresh;

        public ImportantFeedsLoader(ImportantFeedsFragment fragment, boolean refresh) {

            this.fragment = fragment;
            this.refresh = refresh;
        }

        /**
         * Splits the id string on every run of characters other than digits and minus signs, then
         * compares each piece as text with the id. Example: for ids "12,345" and id 45 the pieces
         * are "12" and "345", so there is no match; id 345 does match.
         */
        private static boolean containsId(String ids, long id) {
            String target = String.valueOf(id);
            for (String part : ids.split("[^-0-9]+")) {
                if (part.equals(target)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void run() {
            if(refresh) {
                AppDatabase db = AppDatabase.getInstance();
                ArrayList<Feed> dbFeeds = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // The selection arguments are bound as the strings "1", "0" and "1", for
                    // IsProcessed, IsDeleted and IsImportant in that order.
                    cursor = db.database.query("CTMsgFeed", null, "IsProcessed=? AND IsDeleted=? AND IsImportant=?",
                            new String[]{Integer.toString(1), Integer.toString(0), Integer.toString(1)}, null,
                            null, "DisplayOrder DESC");
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        String excludedProfileIds = VVPollApp.getBlockedProfiles();
                        while (!cursor.isAfterLast()) {
                            Feed feed = AppDatabase.readFeed(cursor);
                            // A poster id of 0 is always kept. Any other id is matched as a whole
                            // id among those in the excluded-ids string.
                            long postedBy = feed.PostedByProfileID;
                            // Skip feeds posted by excluded profiles
                            if (postedBy == 0L || !containsId(excludedProfileIds, postedBy)) {
                                dbFeeds.add(feed);
                            }
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception ex) {
                    // An IllegalStateException is swallowed without a report, and any other
                    // exception is logged; in both cases the rows read before the failure are
                    // kept.
                    if (!(ex instanceof IllegalStateException)) {
                        ActivityLogger.logErrorReport("DB getImportantFeeds error:", ex, true);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // The cursor is closed before the database, on success and on failure alike.
                    db.closeDatabase();
                }

                // Replaced even when nothing was read, so a failed or empty query leaves the list
                // empty. The list is replaced on the main thread, where it is read.
                AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        fragment.feeds.clear();
                        fragment.feeds.addAll(dbFeeds);
                    }
                });
            }

            // Posted after the list swap, and the main executor runs tasks in posting order on one
            // looper, so this task sees the refreshed list.
            AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ImportantFeedsFragment importantFeedsFragment=fragment;
                    if(refresh) {
                        importantFeedsFragment.progressLayout.setVisibility(View.GONE);
                        // When the fragment is not visible, the rows, refresh flags and spinner
                        // are left as they are; only the progress layout is hidden.
                        if (importantFeedsFragment.userVisible) {
                            // Rows are rebuilt from the full feed list and the whole data set is
                            // reported as changed.
                            if (importantFeedsFragment.recycler.getAdapter() != null) {
                                MessageFeedAdapter adapter = ((MessageFeedAdapter) importantFeedsFragment.recycler.getAdapter());
                                ArrayList listItems = FeedComposer.getRowModelsFromFeeds(importantFeedsFragment.feeds);
                                adapter.feedData.replaceRows(listItems);
                                adapter.notifyDataSetChanged();
                            }

                            // Each one-shot refresh flag is cleared only if it is set.
                            if (VVPollApp.getBooleanPref("CTPullToRefresh")) {
                                VVPollApp.setPullToRefresh(false);
                            }

                            if (VVPollApp.getBooleanPref("CTAutoRefreshFeed")) {
                                VVPollApp.setAutoRefreshFeed(false);
                            }

                            VVPollApp.setBooleanPref("CTDontShuffleTopBanners", false);

                            importantFeedsFragment.swipeRefresh.setRefreshing(false);
                            importantFeedsFragment.getWishStatuses(importantFeedsFragment.recycler);
                        }
                    }
                    else {
                        importantFeedsFragment.swipeRefresh.setRefreshing(false);
                    }
                }
            });

        }
    }
