/*
 * Turns API callbacks for a profile feed request into Resource values posted on
 * ProfileFeedLiveData.profileFeed.
 */
package app.chat;

import app.data.Resource;
import app.data.Status;
import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;

public final class ProfileFeedListener implements ApiResponseListener {

    public final ProfileFeedLiveData holder;
    public final Integer profileId;

    public ProfileFeedListener(ProfileFeedLiveData holder, Integer profileId) {
        this.holder = holder;
        this.profileId = profileId;
    }

    @Override
    public void apiSuccessListener(Object response) {
        // Responses of any other type are dropped. The message slot carries the profile ID as
        // text, or "null" when profileId is null.
        if (response instanceof GetJSONResponseHelper.BasicFeedProfile && holder.profileFeed != null) {
            holder.profileFeed.postValue(new Resource<>(Status.SUCCESS, response, String.valueOf(profileId), null));
        }
    }

    @Override
    public void apiErrorListener(int httpResponse, String msg, String extraInfo) {
        if (holder.profileFeed != null)
            holder.profileFeed.postValue(new Resource<>(Status.ERROR, null, msg, null));
    }

    @Override
    public void apiErrorListener(int httpResponse) {

    }

}
