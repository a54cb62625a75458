/*
 * Runs one background write to stored feeds, picked by pendingAction: 80 sets IsDeleted on feedId,
 * 227 stamps WhenRead on each entry of feeds, 303 sets IsImportant, 304 clears IsRelationLink.
 * Callers set the public fields before execute; the no-argument constructor leaves pendingAction
 * 0, which falls to the default branch and writes nothing. Every failure is logged through
 * ActivityLogger and nothing is returned to the caller.
 */
package app.tasks;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.miraren.AppDatabase;
import com.miraren.ActivityLogger;
import com.miraren.model.json.Feed;

import java.util.ArrayList;

public final class FeedUpdateTask extends AsyncTask<Void, Void, Void> {

    public int pendingAction;
    /**
     * Row to update for cases 80, 303 and 304; 0 means none, so those cases skip the write.
     */
    public long feedId;
    /**
     * Read only by case 227.
     */
    public ArrayList<Feed> feeds;

    /**
     * Also presets action 304, so new FeedUpdateTask(id).execute() clears IsRelationLink for that
     * id.
     */
    public FeedUpdateTask(long msgID) {
        this.feedId = msgID;
        this.pendingAction = 304;
    }

    public FeedUpdateTask() {}

    @Override
    public final void onPreExecute() { super.onPreExecute(); }

    @Override
    public final Void doInBackground(final Void... params) {
        final long msgID = this.feedId;
        try {
            switch (pendingAction) {
                //---------------------------------------------------------------------------
                //mark feed as deleted
                case 80:
                    // Each single-row case checks for 0 and catches its own error, so a failed
                    // update is logged under its own message.
                    if(msgID != 0){
                        try {
                            final ContentValues cv = new ContentValues();
                            cv.put("IsDeleted", 1);
                            AppDatabase.getInstance().updateFeed(msgID, cv);
                        } catch (final Exception e) { ActivityLogger.logErrorReport("UpdateDBTableTask markFeedAsDelete error :",e, true); }
                    }
                    break;
                //---------------------------------------------------------------------------
                //mark feeds as read
                case 227:
                    // A null list is skipped; an empty one writes nothing.
                    if(this.feeds != null) markFeedsAsRead(this.feeds);
                    break;
                //---------------------------------------------------------------------------
                //mark feed as important
                case 303:
                    if(msgID != 0){
                        try {
                            final ContentValues cv = new ContentValues();
                            cv.put("IsImportant", true);
                            AppDatabase.getInstance().updateFeed(msgID, cv);
                        } catch (final Exception e) { ActivityLogger.logErrorReport("UpdateDBTableTask markFeedAsImportant error :",e, true); }
                    }
                    break;
                //---------------------------------------------------------------------------
                //mark feed as "OpenLink" is not a relation
                case 304:
                    if(msgID != 0){
                        try {
                            final ContentValues cv = new ContentValues();
                            cv.put("IsRelationLink", 0);
                            AppDatabase.getInstance().updateFeed(msgID, cv);
                        } catch (final Exception e) { ActivityLogger.logErrorReport("UpdateDBTableTask updateFeedRelationLink error :",e, true); }
                    }
                    break;
                //---------------------------------------------------------------------------
                default: break;
            }
        } catch (final Exception e) {
            ActivityLogger.logErrorReport("UpdateDBTableTask doInBackground  error :",e, true);
        }
        return null;
    }

    @Override
    public final void onPostExecute(final Void result) {
        super.onPostExecute(result);
    }

    //---------------------------------------------------------------------------
    //marks the given feeds as read
    public static void markFeedsAsRead(final ArrayList<Feed> feeds) {
        try {
            for (final Feed feed : feeds) {
                //single link-only messages from the admin are not marked as read
                if(feed.IsShowSingle && feed.IsByCTAdmin) {
                    // Admin messages shown singly that carry only a title and link stay unread:
                    // Title and ContentUrl non-empty with every other body field empty is skipped,
                    // while one non-empty body field lets the feed be marked.
                    if(feed.Title.length() > 0 && feed.ContentUrl.length() > 0 &&
                            feed.MessageText.length() == 0 && feed.LargePhotoUrl.length() == 0 &&
                            feed.PhotosJson.length() == 0 && feed.VideosJson.length() == 0){ //checking data
                        continue;
                    }
                }
                // The per-feed try keeps one failed write from stopping the rest; an error in the
                // skip check above is caught by the outer try instead and ends the loop.
                try {
                    // Already-read feeds keep their first timestamp, so repeated runs write
                    // nothing new.
                    if(feed.WhenRead <= 0){
                        final long now = System.currentTimeMillis();
                        // The in-memory Feed is stamped before the write, so it reads as read even
                        // if the database update fails.
                        feed.WhenRead = now;
                        final ContentValues cv = new ContentValues();
                        cv.put("WhenRead", now);
                        AppDatabase.getInstance().updateFeed(feed.MessageID, cv);
                    }
                } catch(final Exception e) { ActivityLogger.logErrorReport("UpdateDBTableTask markFeedAsRead error :",e, true); }
            }
        } catch(final Exception e) { ActivityLogger.logErrorReport("UpdateDBTableTask markFeedsAsRead error :",e, true); }
    }
}
