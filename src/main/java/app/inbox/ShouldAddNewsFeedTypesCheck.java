/*
 * Decides, inside a coroutine, whether News feed types should be added. It first counts processed,
 * undeleted News messages in CTMsgFeed sent within the last week. Only when that count is positive
 * does it ask AppDatabase for News feeds with both flags false, returning true if that list is
 * non-empty. A failed count query counts as zero, so the answer is false.
 */
package app.inbox;

import android.database.Cursor;
import android.text.format.DateUtils;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.miraren.inbox.repository.FeedDownloadRepository$shouldAddNewsFeedTypes$2", f = "FeedDownloadRepository.kt", l = {}, m = "invokeSuspend")
public final class ShouldAddNewsFeedTypesCheck extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public ShouldAddNewsFeedTypesCheck(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> completion) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ShouldAddNewsFeedTypesCheck(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ShouldAddNewsFeedTypesCheck) (Object) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int feedTypesCount;
        kotlin.ResultKt.throwOnFailure(result);
        AppDatabase appDatabase = AppDatabase.getInstance();
        // The cutoff is now minus DateUtils.WEEK_IN_MILLIS (604,800,000 ms), and rows match when
        // DateTimeSent is at or after it.
        long timestamp = System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS;
        Cursor cursor = null;
        boolean queryFailed = false;
        try {
            try {
                String[] projection = new String[]{"MessageID"};
                String selection = "IsProcessed=? AND IsDeleted=? AND MessageType=?  AND  DateTimeSent>=?";
                // The arguments fill the placeholders in order: "1" for IsProcessed, "0" for
                // IsDeleted, "News" for MessageType, and the cutoff for DateTimeSent.
                String[] selectionArgs = new String[]{Integer.toString(1), Integer.toString(0), "News", Long.toString(timestamp)};
                String sortOrder = "DisplayOrder DESC";
                cursor = appDatabase.database.query("CTMsgFeed", projection, selection, selectionArgs, null, null, sortOrder);
                feedTypesCount = ((cursor != null) ? cursor.getCount() : 0);
            }
            catch (Exception exception) {
                // An IllegalStateException is not logged, but like any other exception it sets the
                // count to 0 and marks the query as failed.
                if (!(exception instanceof IllegalStateException)) {
                    ActivityLogger.logErrorReport("DB getFeedTypesCount error:", exception, true);
                }
                feedTypesCount = 0;
                queryFailed = true;
            }
        }
        catch (Throwable throwable) {
            // Anything not caught above, including an exception from the error logging, still
            // closes the cursor and releases the database lock before propagating.
            if (cursor != null) cursor.close();
            appDatabase.releaseLock();
            throw throwable;
        }
        if (cursor != null) cursor.close();
        if (queryFailed) {
            appDatabase.releaseLock();
        } else {
            // only takes and releases the database monitor
            synchronized (appDatabase) {
            }
        }

        if (feedTypesCount > 0) {
            return !AppDatabase.getInstance().getFeedsFromType("News", false, false).isEmpty();
        }
        return false;
    }
}
