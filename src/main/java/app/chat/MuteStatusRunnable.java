/*
 * Reads a flag from ChatDataSource.isUserBlockedForChat on the calling thread. It then hands that
 * flag, with profileId and the holder, to a ProfileFlagPostTask that is run on the main executor.
 */
package app.chat;

import app.feed.AppExecutors;

public final class MuteStatusRunnable implements Runnable {
    public final ChatLiveDataHolder owner;
    public final Integer profileId;
    public final long timestamp;

    public MuteStatusRunnable(long timestamp, Integer num, ChatLiveDataHolder chatLiveDataHolder) {
        super();
        this.timestamp = timestamp;
        owner = chatLiveDataHolder;
        profileId = num;
    }

    @Override
    public final void run() {
        ProfileFlagPostTask task = new ProfileFlagPostTask(owner, new ChatDataSource().isUserBlockedForChat(timestamp), profileId);
        AppExecutors.getInstance().mainExecutor.execute(task);
    }
}
