/*
 * Decides how to show a freshly fetched profile by comparing it with the cached response the
 * activity holds. With no cached text, it hands the fetched data to a ProfileReloadTask on the
 * main executor. When the two differ as JSON, it saves a ProfileData stamped with the current time
 * for the profile, drops the pending profile and matrimony edits and the profile cache, and loads
 * the new data on the main executor. When they match, it runs a ProfileRefreshTask instead, first
 * queuing a forced reload on the IO executor if one was requested.
 */
package com.miraren.profile;

import com.miraren.CTFileUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import app.feed.AppExecutors;
import app.model.ProfileData;

/** Compares the fetched profile with the cached response and refreshes the profile view. */
public final class ProfileChangeCheckRunnable implements Runnable {

    public final ViewProfileActivity activity;
    /**
     * Fetched profile JSON text, passed on unchanged to whichever load task runs.
     */
    public final String response;
    /**
     * Passed with the response to the load task so it can use the same cache entry.
     */
    public final String cacheKey;

    public ProfileChangeCheckRunnable(
            ViewProfileActivity activity,
            String response,
            String cacheKey
    ) {
        this.activity = activity;
        this.response = response;
        this.cacheKey = cacheKey;

    }

    @Override
    public void run() {
        ViewProfileActivity activity = this.activity;
        String response = this.response;
        String cacheKey = this.cacheKey;
        if(activity.cachedResponse.length() > 0) {

            // response is parsed as JSON text. Gson compares structurally, so whitespace and
            // object key order do not count as a change. Malformed text makes parseString throw.
            JsonElement fetchedJson = JsonParser.parseString(response);
            JsonElement cachedJson = JsonParser.parseString(activity.cachedResponse);
            // Cleared after parsing on both compare paths, so a later run on the same activity
            // takes the no-cache path unless cachedResponse is set again.
            activity.cachedResponse = "";
            if(!fetchedJson.equals(cachedJson)) {
                ProfileData pd = new ProfileData();
                // Records the profile ID with the current time in milliseconds.
                pd.saveData(activity.profileId, System.currentTimeMillis());
                CTFileUtils.saveEditProfile(pd);
                com.miraren.sync.PendingUserActions.removeEditedAction(activity.profileId, "profile");
                com.miraren.sync.PendingUserActions.removeEditedAction(activity.profileId, "matrimony");
                ViewProfileActivity.invalidateProfileCache(activity.profileId);
                AppExecutors.getInstance().mainExecutor.execute(() -> activity.loadProfile(response, cacheKey));
                return;
            } else {
                if(activity.isReloadRequested) {
                    // The forced reload and the refresh go to different executors, so which runs
                    // first is not fixed by this code.
                    AppExecutors.getInstance().ioExecutor.execute(() -> activity.forceProfileReload());
                }
                AppExecutors.getInstance().mainExecutor.execute(new ProfileRefreshTask(activity, response, cacheKey));
            }
            return;
        }

        AppExecutors.getInstance().mainExecutor.execute(new ProfileReloadTask(activity, response, cacheKey));
    }


}
