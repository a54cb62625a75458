/*
 * Publishes the outcome of a profile image load to the holder's imageData. Each Resource is tagged
 * with profileId as text in its third slot. A Bitmap model becomes SUCCESS, and the code-only
 * error becomes ERROR with no data.
 */
package app.chat;

import android.graphics.Bitmap;

import app.data.Resource;
import app.data.Status;

import com.miraren.ApiResponseListener;

public final class ProfileImageListener implements ApiResponseListener {
    public final ChatLiveDataHolder owner;
    public final Integer profileId;

    public ProfileImageListener(ChatLiveDataHolder chatLiveDataHolder, Integer profileId) {
        super();
        owner = chatLiveDataHolder;
        this.profileId = profileId;
    }

    @Override
    public final void apiErrorListener(int errorCode) {
        // Nothing is set while imageData is still null. setValue needs the main thread.
        if (owner.imageData != null) {
            owner.imageData.setValue(new Resource<>(Status.ERROR, null, String.valueOf(profileId), null));
        }
    }

    @Override
    public final void apiSuccessListener(Object model) {
        // A model that is not a Bitmap publishes nothing, so observers see neither success nor
        // error for it.
        if (model instanceof Bitmap && owner.imageData != null) {
            owner.imageData.setValue(new Resource<>(Status.SUCCESS, model, String.valueOf(profileId), null));
        }
    }

    @Override
    public final void apiErrorListener(int i, String errorTitle, String errorMessage) {
        throw null;
    }
}
