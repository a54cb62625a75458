/*
 * Fetches a chat session token for two profiles and publishes it to the view model's messageData
 * as a SUCCESS Resource. run builds a ChatApi with a ChatErrorListener bound to the same view
 * model and asks it for the token, passing the ids in constructor order. It posts only when both
 * the token and messageData are non-null, and postValue lets the value be set from a worker
 * thread.
 */
package app.chat;

import androidx.lifecycle.MutableLiveData;

import app.data.Resource;
import app.data.Status;

public final class ConversationLoadTask implements Runnable {
    public final long profileId;
    public final long otherProfileId;
    public final ChatLiveDataHolder viewModel;
    
    /**
     * The first argument is stored as profileId and the second as otherProfileId.
     */
    public ConversationLoadTask(long newMembersRefreshLimit, long oldMembersRefreshLimit, ChatLiveDataHolder viewModel) {
        this.profileId = newMembersRefreshLimit;
        this.otherProfileId = oldMembersRefreshLimit;
        this.viewModel = viewModel;
    }
    
    @Override
    public final void run() {
        ChatLiveDataHolder viewModel;
        // viewModel is assigned inside this expression, so the error listener and the later post
        // use the same holder.
        String chatSessionToken = (new ChatApi(new ChatErrorListener(viewModel = this.viewModel))).getChatSessionToken(profileId, otherProfileId);
        if (chatSessionToken != null) {
            MutableLiveData<Resource<Object>> liveData;
            if ((liveData = viewModel.messageData) != null) {
                Resource<Object> resource = new Resource<>(Status.SUCCESS, chatSessionToken, null, null);
                liveData.postValue(resource);
            }
        }
    }
}
