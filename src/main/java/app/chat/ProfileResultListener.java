/*
 * Posts the answer to a basic profile request to the holder's resultData. A
 * GetBasicProfileResponse model becomes SUCCESS tagged with profileId as text, and each error
 * callback becomes ERROR with no data. It uses postValue, so callbacks may come from any thread,
 * and it posts nothing while resultData is null.
 */
package app.chat;

import app.data.Resource;
import app.data.Status;

import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;

public final class ProfileResultListener implements ApiResponseListener {
    public final ChatBitmapHolder owner;
    public final Integer profileId;

    public ProfileResultListener(ChatBitmapHolder chatBitmapHolder, Integer integer) {
        super();
        owner = chatBitmapHolder;
        profileId = integer;
    }

    @Override
    public final void apiErrorListener(int errorCode, String errorTitle, String errorMessage) {
        if (owner.resultData != null) {
            owner.resultData.postValue(new Resource<>(Status.ERROR, null, errorTitle, null));
        }
    }

    @Override
    public final void apiSuccessListener(Object model) {
        // The conditional yields the model only when it is a GetBasicProfileResponse. Any other
        // type, or null, posts nothing.
        if ((model instanceof GetJSONResponseHelper.GetBasicProfileResponse ? model : null) != null && owner.resultData != null) {
            Integer num = profileId;
            this.owner.resultData.postValue(new Resource<>(Status.SUCCESS, model, String.valueOf(num), null));
        }
    }

    @Override
    public final void apiErrorListener(int i) {
        if (owner.resultData != null) {
            ChatBitmapHolder chatBitmapHolder = this.owner;
            // With no title from the server, the fixed text "Error" fills the title slot.
            chatBitmapHolder.resultData.postValue(new Resource<>(Status.ERROR, null, "Error", null));
        }
    }
}
