/*
 * Publishes a boolean flag as a SUCCESS Resource on holder.statusData, with the code as text. It
 * uses setValue, so it must run on the main thread.
 */
package app.chat;

import app.data.Resource;
import app.data.Status;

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
            holder.statusData.setValue(new Resource<>(Status.SUCCESS, flag, String.valueOf(code), null));
    }

}
