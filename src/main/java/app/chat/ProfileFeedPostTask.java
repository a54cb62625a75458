/*
 * Publishes a long value with a code as a SUCCESS Resource on holder.chatListData. It uses
 * setValue, so it must run on the main thread.
 */
package app.chat;

import app.data.Resource;
import app.data.Status;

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
            holder.chatListData.setValue(new Resource<>(Status.SUCCESS, profileId, String.valueOf(code), null));
    }

}
