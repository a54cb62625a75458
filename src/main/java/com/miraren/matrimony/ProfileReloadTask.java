/*
 * Runs a series of local resets for the profile open in EditPremiumProfileActivity and ends by
 * posting a PhotoLoader to the main executor. It drops the stored transaction when that
 * transaction belongs to this profile, and saves a new ProfileData stamped with the current time.
 * It also removes the pending profile and matrimony edit actions and writes a new ReqTime. Finally
 * it drops the cached premium lists and evicts this profile's Volley cache entry.
 */
package com.miraren.matrimony;

import android.content.SharedPreferences;

import com.android.volley.Cache;
import com.miraren.CTFileUtils;
import com.miraren.AppUtils;
import com.miraren.VVPollApp;
import com.miraren.profile.ProfileApi;
import com.miraren.sync.PendingUserActions;

import java.util.concurrent.Executor;

import app.model.ProfileData;
import app.network.VolleyManager;
import app.feed.AppExecutors;

/**
 * Resets the locally stored state of the edited premium profile, then loads its photo
 */
public final class ProfileReloadTask implements Runnable {
    public final EditPremiumProfileActivity activity;

    public ProfileReloadTask(EditPremiumProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Drop the stored transaction if it belongs to this profile
        EditPremiumProfileActivity activity = this.activity;
        // A transaction for another profile is kept; when nothing is stored, loadTransaction
        // returns a default object whose profileId is 0.
        long transactionProfileId = TransactionStore.loadTransaction().profileId;
        if (transactionProfileId == activity.profileId) {
            TransactionStore.clearTransaction();
        }

        ProfileData profileData = new ProfileData();
        profileData.saveData(activity.profileId, System.currentTimeMillis());

        CTFileUtils.saveEditProfile(profileData);
        PendingUserActions.removeEditedAction(activity.profileId, "profile");
        PendingUserActions.removeEditedAction(activity.profileId, "matrimony");
        // Writing the current time as ReqTime changes the value that SelectorsFragment sends on
        // its next request, since both use the CTMatrimony preferences.
        SharedPreferences settings = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTMatrimony", 0);
        long reqTime = System.currentTimeMillis();
        try {
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong("ReqTime", reqTime);
            editor.apply();
        } catch (Exception ex) {
            AppUtils.logThrowableGlobal(ex);
        }

        CTPremiumMatrimony premiumData = new CTPremiumMatrimony(activity.activity);
        premiumData.removeCachedPremiumLists();

        ProfileApi api = new ProfileApi(activity.profileId);
        // requestBasicFeedProfile returns the key that is removed from the Volley cache, so the
        // next request for this profile is not served from the cache.
        String cacheKey = api.requestBasicFeedProfile();
        Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
        cache.remove(cacheKey);

        // PhotoLoader is posted to the main executor as the last step, after every reset above has
        // run.
        Executor mainExecutor = AppExecutors.getInstance().mainExecutor;
        Runnable myRunnable = new PhotoLoader(activity);
        mainExecutor.execute(myRunnable);
    }
}
