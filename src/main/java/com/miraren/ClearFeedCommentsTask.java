/*
 * Deletes every row of the CTFeedComments table inside a database transaction, then blanks the
 * "CTUserAction" preference; the preference is cleared whether or not the delete succeeded.
 */
package com.miraren;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ClearFeedCommentsTask implements Runnable {
    @Override
    public void run() {
        AppDatabase localDataStore = AppDatabase.getInstance();
        boolean succeeded = false;
        try {
            localDataStore.beginDbTransaction();
            localDataStore.database.execSQL("delete from CTFeedComments");
            localDataStore.setTransactionSuccessful();
            succeeded = true;
        } catch (Exception e) {
            // IllegalStateException is dropped without logging; any other exception goes to the
            // error log.
            if (!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB clearCTUserFeedComment error:", e, true);
        } finally {
            // Runs on both the success and the failure path.
            localDataStore.endDbTransaction();

            // the lock is released only when clearing did not complete
            if (!succeeded) {
                localDataStore.releaseLock();
            } else {
                synchronized (localDataStore) {
                }
            }
        }
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(VVPollApp.instance.getApplicationContext());
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("CTUserAction", "");
        // apply writes the preference asynchronously, so run returns before the change reaches
        // disk.
        editor.apply();
    }
}
