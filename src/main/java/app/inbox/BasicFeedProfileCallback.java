/*
 * Turns a GetBasicFeedProfile network reply into a VHData posted on the view state's feedItems,
 * tagged with the view-holder type and profile id given at construction. A network error posts its
 * error code. A Status 1 reply whose Navigation is "keepsame" in any case posts the parsed BFP
 * profile, and a "Profile Not Found" message posts the fixed code 624.
 */
package app.inbox;

import com.miraren.RemoveCacheEntryRunnable;

import app.feed.AppExecutors;
import app.network.NetworkListener;

import com.miraren.inbox.model.VHData;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

public final class BasicFeedProfileCallback implements NetworkListener {


public BasicFeedProfileCallback(
FeedViewState feedViewState,
int viewHolderType,
long profileId) {

this.repository = feedViewState;
this.viewHolderType = viewHolderType;
this.profileId = profileId;

            }

@Override
public final void networkReqErrorListener(String cacheKey, int errorCode) {
            // The error code goes into VHData unchanged, and the cache is left alone on this path.
            repository.feedItems.setValue(new VHData(
            this.viewHolderType, profileId, errorCode));
            }

@Override
public final void networkReqSuccessListener(String cacheKey, String api, String result) {

    FeedViewState repo = this.repository;
    try {
        Gson gson = new Gson();

        GetJSONResponseHelper.GetBasicFeedProfile feedProfileResponse = gson.fromJson(result, GetJSONResponseHelper.GetBasicFeedProfile.class);

        int status = feedProfileResponse.Status;

        try {
            // Status is checked before Message, so a keepsame success never reads Message, while a
            // not-found message is honoured whatever Status says.
            if (status == 1 && "keepsame".equals(feedProfileResponse.Navigation.toLowerCase())) {
                repo.feedItems.setValue(new VHData(
                    viewHolderType, profileId,
                    feedProfileResponse.BFP));
            } else if (feedProfileResponse.Message.equalsIgnoreCase("Profile Not Found")) {
                repo.feedItems.setValue(new VHData(
                        viewHolderType, profileId,
                        624));
            } else {
                // Any other response, and every parse or null failure, gives no VHData. cacheKey
                // is handed to RemoveCacheEntryRunnable on the IO executor instead.
                RemoveCacheEntryRunnable removeCacheRunnable = new RemoveCacheEntryRunnable(cacheKey);
                AppExecutors.getInstance().ioExecutor.execute(removeCacheRunnable);
            }
        }catch (Exception e){
            RemoveCacheEntryRunnable removeCacheRunnable = new RemoveCacheEntryRunnable(cacheKey);
            AppExecutors.getInstance().ioExecutor.execute(removeCacheRunnable);
        }
    } catch (Exception ex) {
        // Reached when Gson cannot parse result or returns null for empty input, so the Status
        // read fails; the cached entry is removed as in the inner handler.
        RemoveCacheEntryRunnable removeCacheRunnable = new RemoveCacheEntryRunnable(cacheKey);
        AppExecutors.getInstance().ioExecutor.execute(removeCacheRunnable);
    }
}

public final FeedViewState repository;
public final int viewHolderType;
public final long profileId;
}
