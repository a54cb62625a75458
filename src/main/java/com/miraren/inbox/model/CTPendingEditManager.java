/*
 * Keeps one process-wide list of ignored edit actions, each an action string with a profile ID,
 * mirrored in the CTIgnorePendingEdit table. The first shared() call builds the singleton, which
 * loads all saved rows on the calling thread. Later, insert appends to the list in memory and
 * writes the row to the table on the IO executor. The list is replaced, never changed in place,
 * while the instance lock is held.
 */
package com.miraren.inbox.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.feed.AppExecutors;
import com.miraren.AppDatabase;
import com.miraren.ActivityLogger;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class CTPendingEditManager {


    /**
     * The field is volatile, so a reader on any thread sees either the whole old list or the whole
     * new one.
     */
    private volatile ArrayList<CTIgnoreEditAction> ignoreEditActions = new ArrayList<>();

    /**
     * The field must be volatile for the double-checked locking in shared() to publish a fully
     * built instance.
     */
    private static volatile CTPendingEditManager instance = null;


    private CTPendingEditManager() {
        ignoreEditActions.clear();

        // load the ignored edit actions saved in the db
        AppDatabase appDatabase = AppDatabase.getInstance();
        // Rows are collected here first. If a row throws, the catch handles it and addAll still
        // runs after finally, so the rows read before the failure are kept.
        ArrayList<CTIgnoreEditAction> dbIgnoreEditActions = new ArrayList<>();
        Cursor cursor = null;
        boolean loaded = false;
        try {
            String[] columns = {"EditActionType", "ProfileID"};
            cursor = appDatabase.database.query("CTIgnorePendingEdit", columns, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String editActionType = cursor.getString(cursor.getColumnIndex("EditActionType"));
                    // ProfileID is read as text and parsed. A value that is not numeric throws
                    // NumberFormatException, which ends the loop.
                    Long profileID = Long.parseLong(cursor.getString(cursor.getColumnIndex("ProfileID")));
                    dbIgnoreEditActions.add(new CTIgnoreEditAction(editActionType, profileID));
                    cursor.moveToNext();
                }
            }
            loaded = true;
        } catch (Exception e) {
            // IllegalStateException is not logged; every other exception is logged.
            if (!(e instanceof IllegalStateException)) {
                ActivityLogger.logErrorReport("DB getAllCTIgnorePendingEdit error:", e, true);
            }
        } finally {
            if (cursor != null) {
                // The cursor is closed whether or not loading succeeded.
                cursor.close();
            }
            // the database is only released when loading did not complete
            if (loaded) {
                synchronized (appDatabase) {
                }
            } else {
                appDatabase.releaseLock();
            }
        }
        ignoreEditActions.addAll(dbIgnoreEditActions);
    }


    public static CTPendingEditManager shared() {
        // The second check inside the lock makes two threads racing through the first check build
        // only one instance.
        if (instance == null) {
            synchronized (CTPendingEditManager.class) {
                if (instance == null) {
                    instance = new CTPendingEditManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns the current list. insert swaps in a new list from the IO executor thread rather than
     * changing a list already returned.
     */
    public ArrayList<CTIgnoreEditAction> getIgnoredEditActions() {
        return this.ignoreEditActions;
    }


    public void insert(String editAction, Long editProfileID) {
        // insert returns right away. The new entry appears only once the task runs, so a
        // getIgnoredEditActions call made straight after may not include it.
        Executor executor = AppExecutors.getInstance().ioExecutor;
        executor.execute(new Runnable() {
             @Override
             public void run() {
                 // add action type and profile ID to the ignore list
                 synchronized (CTPendingEditManager.this) {
                     ArrayList<CTIgnoreEditAction> updated = new ArrayList<>(ignoreEditActions);
                     updated.add(new CTIgnoreEditAction(editAction, editProfileID));
                     ignoreEditActions = updated;
                 }

                 // save the action to db
                 AppDatabase appDatabase = AppDatabase.getInstance();
                 boolean saved = false;
                 try {
                     appDatabase.beginDbTransaction();
                     ContentValues values = new ContentValues();
                     values.put("EditActionType", editAction);
                     values.put("ProfileID", editProfileID);
                     appDatabase.database.insert("CTIgnorePendingEdit", null, values);
                     appDatabase.setTransactionSuccessful();
                     saved = true;
                 } catch (Exception e) {
                     if (!(e instanceof IllegalStateException)) {
                         ActivityLogger.logErrorReport("DB insertCTIgnorePendingEdit error:", e, true);
                     }
                 } finally {
                     // The transaction is ended in every case, whether the insert succeeded or
                     // threw.
                     appDatabase.endDbTransaction();
                     // the database is only released when saving did not complete
                     if (saved) {
                         synchronized (appDatabase) {
                         }
                     } else {
                         appDatabase.releaseLock();
                     }
                 }

             }
         }
        );

    }

}
