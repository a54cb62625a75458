/*
 * Posts API results for a chat list to its ChatLiveDataHolder's listData as Resource values. An
 * ArrayList model becomes SUCCESS, and either error callback becomes ERROR carrying the error code
 * as data. It uses postValue, so callbacks may arrive on any thread.
 */
package app.chat;

import app.data.Resource;
import app.data.Status;

import com.miraren.ApiResponseListener;

import java.util.ArrayList;

public final class ChatListListener implements ApiResponseListener {
    public final ChatLiveDataHolder owner;

    public ChatListListener(ChatLiveDataHolder chatLiveDataHolder) {
        super();
        owner = chatLiveDataHolder;
    }

    @Override
    public final void apiErrorListener(int errorCode, String errorTitle, String errorMessage) {
        if (owner.listData != null) {
            owner.listData.postValue(
                    new Resource<>(Status.ERROR, errorCode, errorTitle, null)
            );
        }
    }

    @Override
    public final void apiSuccessListener(Object model) {
        // A model that is not an ArrayList is ignored, and nothing is posted while listData is
        // still null.
        if (model instanceof ArrayList && owner.listData != null) {
            owner.listData.postValue(
                    new Resource<>(Status.SUCCESS, model, null, null)
            );
        }
    }

    @Override
    public final void apiErrorListener(int errorCode) {
        if(owner.listData != null) {
            ChatLiveDataHolder holder = owner;
            // With no title from the server, the fixed text "error" fills the title slot.
            holder.listData.postValue(
                    new Resource<>(Status.ERROR, errorCode, "error", null)
            );
        }
    }
}
