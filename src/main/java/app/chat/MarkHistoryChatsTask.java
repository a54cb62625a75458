/*
 * Inserts one row holding a profile ID and the current time into the table named by
 * getChatMessageWithTableName, inside a database transaction.
 */
package app.chat;

import android.content.ContentValues;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.MirarenDatabaseHelper;

public final class MarkHistoryChatsTask implements Runnable {
    public final long profileId;

    public MarkHistoryChatsTask(long profileId) {
        this.profileId = profileId;
    }

    @Override
    public void run() {
        AppDatabase db = AppDatabase.getInstance();
        try {
            db.beginDbTransaction();
            ContentValues values = new ContentValues();
            values.put("ProfileID", Long.valueOf(profileId));
            // Wall-clock milliseconds since the epoch, from System.currentTimeMillis.
            values.put("WhenCreated", Long.valueOf(System.currentTimeMillis()));
            db.database.insert(MirarenDatabaseHelper.getChatMessageWithTableName(), null, values);
            // Reached only if insert returned without throwing, so a throwing insert leaves the
            // transaction unmarked.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // the database is closed only when the write did not go through
            try {
                // IllegalStateException is dropped without a report; any other Exception is logged
                // before the transaction is ended.
                if (!(e instanceof IllegalStateException)) {
                    ActivityLogger.logErrorReport("DB markHistoryChatMessagesWithProfile error:", e, true);
                }
            } finally {
                db.endDbTransaction();
                db.closeDatabase();
            }
            return;
        } catch (Throwable e) {
            db.endDbTransaction();
            db.closeDatabase();
            throw e;
        }
        db.endDbTransaction();
        synchronized (db) {
        }
    }
}
