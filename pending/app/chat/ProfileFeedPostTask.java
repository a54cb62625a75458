package app.chat;

import app.common.Resource;
import app.common.ResourceStatus;

/**
 * Posts profileId as a SUCCESS result to chatListData, with code as text; a null code becomes
 * "null".
 */
public final class ProfileFeedPostTask implements Runnable {
    public final ChatLiveDataHolder holder;
    public final Long profileId;
    public final Integer code;

    public ProfileFeedPostTask(long profileId, Integer code, ChatLiveDataHolder holder) {
        this.holder = holder;
        this.profileId = profileId;
        this.code = code;
    }

    @Override
    public void run() {
        if (holder.chatListData != null)
            holder.chatListData.i(new Resource<>(ResourceStatus.SUCCESS, profileId, String.valueOf(code), null));
    }

}
