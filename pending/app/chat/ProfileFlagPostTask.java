package app.chat;

import app.common.Resource;
import app.common.ResourceStatus;

/**
 * Posts flag as a SUCCESS result to statusData, with code as text; a null code becomes "null".
 */
public final class ProfileFlagPostTask implements Runnable {
    public final ChatLiveDataHolder holder;
    public final boolean flag;
    public final Integer code;

    public ProfileFlagPostTask(ChatLiveDataHolder holder, boolean flag, Integer code) {
        this.holder = holder;
        this.flag = flag;
        this.code = code;
    }

    @Override
    public void run() {
        if (holder.statusData != null)
            holder.statusData.i(new Resource<>(ResourceStatus.SUCCESS, flag, String.valueOf(code), null));
    }

}
