/*
 * Translates API callbacks into Resource updates on the view model's profileFeed. The error
 * callback with a message posts an ERROR resource carrying that message, success posts a SUCCESS
 * resource only when the payload is a BasicFeedProfile, and the error callback with only a code
 * does nothing.
 */
package app.chat;

import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;
import app.data.Resource;
import app.data.Status;

public final class ProfileApiListener implements ApiResponseListener {
    public final ProfileFeedLiveData viewModel;

    public ProfileApiListener(ProfileFeedLiveData profileFeedLiveData) {
        super();
        this.viewModel = profileFeedLiveData;
    }

    @Override
    public final void apiErrorListener(int code, String message, String userMessage) {
        // These calls throw NullPointerException for a null message or userMessage before anything
        // is posted.
        message.getClass();
        userMessage.getClass();
        if (viewModel.profileFeed != null) {
            viewModel.profileFeed.postValue(new Resource<>(Status.ERROR, null, message, null));
        }
    }

    @Override
    public final void apiErrorListener(int code) {

    }

    @Override
    public final void apiSuccessListener(Object obj) {
        if (obj instanceof GetJSONResponseHelper.BasicFeedProfile) {
            if (viewModel.profileFeed != null) {
                viewModel.profileFeed.postValue(new Resource<>(Status.SUCCESS, obj, "null", null));
            }
        }
    }
}
