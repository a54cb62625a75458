/*
 * Sets the DeliveryStatus column of the chat message row that matches messageId, inside a database
 * transaction.
 */
package app.chat;

import android.content.ContentValues;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.MirarenDatabaseHelper;

public final class UpdateDeliveryStatusTask implements Runnable {
    public final int status;
    public final long messageId;

    /**
     * The argument order is message ID first, then status.
     */
    public UpdateDeliveryStatusTask(long messageId, int status) {
        this.messageId = messageId;
        this.status = status;
    }

    @Override
    public void run() {
        AppDatabase db = AppDatabase.getInstance();
        try {
            db.beginDbTransaction();
            ContentValues values = new ContentValues();
            values.put("DeliveryStatus", Integer.valueOf(status));
            // The ID is bound as a string argument. If no row matches, nothing changes and the
            // transaction still completes.
            db.database.update(MirarenDatabaseHelper.getChatMessageTableName(), values, "MessageID=?", new String[]{String.valueOf(messageId)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // the database is closed only when the write did not go through
            try {
                // IllegalStateException is not reported; other exceptions are logged before the
                // transaction ends.
                if (!(e instanceof IllegalStateException)) {
                    ActivityLogger.logErrorReport("DB updateChatDeliveryStatus error:", e, true);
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
