package app.premium;

import com.miraren.ActivityLogger;
import com.miraren.VolleyCacheProvider;
import com.miraren.model.json.GetJSONResponseHelper;

import app.feed.AppExecutors;
import app.network.ApiRequest;

/**
 * Runs on the io executor: the cache read happens there and the result handling is posted to the
 * main executor.
 */
public final class RelationLengthLoader implements java.lang.Runnable {
    public final RelationView owner;
    public final ApiRequest request;
    public final long profileId;
    public final int level;
    public RelationLengthLoader(RelationView owner, ApiRequest request, long profileId, int level) {
        this.owner = owner;
        this.request = request;
        this.profileId = profileId;
        this.level = level;
    }
    @Override
    public final void run() {
        com.android.volley.Cache.Entry cacheEntry = VolleyCacheProvider.getCache().get(request.url);
        AppExecutors.getInstance().mainExecutor.execute(new java.lang.Runnable() {
            @Override
            public final void run() {
                int reqLevel = level;
                RelationView self = owner;
                if (cacheEntry == null || cacheEntry.isExpired()) {
                    // The key ends with the level, which networkReqSuccessListener reads back;
                    // e.g. profileId 42, level 3 gives "Request relationLength ;42;3".
                    self.requestKey = "Request relationLength ;"+String.valueOf(profileId)+";"+String.valueOf(reqLevel);
                    // 24L*60 evaluates to 1440.
                    request.fetch(self.requestKey, com.android.volley.Request.Priority.NORMAL, 24L*60, true, false);
                } else {
                    String json = new String(cacheEntry.data);
                    try {
                        GetJSONResponseHelper.GetRelationLengthResponse result = new com.google.gson.Gson().fromJson(json, GetJSONResponseHelper.GetRelationLengthResponse.class);
                        // A level of 0 or below leaves the view as loadRelation left it, hidden.
                        if (result.Level > 0) {
                            self.updateRelationView(result, reqLevel);
                        }
                    }
                    catch (java.lang.Exception ex) {
                        ActivityLogger.logErrorReport("MatRelationView updateRelationView error :", ex, true);
                    }
                }
            }
        });
    }
}
