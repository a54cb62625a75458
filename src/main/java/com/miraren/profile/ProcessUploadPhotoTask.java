/*
 * Background task that deletes the file at filePath and then saves a new ProfileData holding the
 * profile ID and the current time through CTFileUtils. Back on the main thread, it calls the
 * callback's onPair with two empty strings.
 */
package com.miraren.profile;

import android.os.AsyncTask;

import com.miraren.ActivityLogger;
import com.miraren.CTFileUtils;
import com.miraren.StringPairCallback;

import app.model.ProfileData;

import java.lang.ref.WeakReference;

public final class ProcessUploadPhotoTask
        extends AsyncTask<String, Void, Void> {
    /**
     * The callback is held weakly so the task does not keep it alive. If it has been collected by
     * the time the task finishes, onPostExecute does nothing.
     */
    public final WeakReference<StringPairCallback> activityRef;
    public final long id;
    public final String filePath;
    public ProcessUploadPhotoTask(long id, String filePath, StringPairCallback activity) {
        activityRef = new WeakReference<> (activity);
        this.id = id;
        this.filePath = filePath;
    }

    @Override public final void onPreExecute() {
        super.onPreExecute();
    }
    /**
     * The string parameters are ignored. A failure is logged, and the callback is still notified
     * afterwards.
     */
    @Override public final Void doInBackground(String... strings) {
        try {
            CTFileUtils.deleteFileAtPath(filePath);
            ProfileData profileData = new ProfileData();
            profileData.saveData(id, System.currentTimeMillis());
            CTFileUtils.saveEditProfile(profileData);
        }
        catch (Exception e) {
            ActivityLogger.logErrorReport("ProcessUploadPhotoResponseTask doInBackground Error:", e, true);
        }
        return null;
    }

    @Override public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        StringPairCallback activity = activityRef.get();
        if (activity == null) return;
        activity.onPair("", "");
    }
}
