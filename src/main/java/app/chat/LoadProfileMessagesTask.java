/*
 * Reads a notification mute duration for messageId on the calling thread, then passes it to
 * ProfileFeedPostTask on mainExecutor.
 */
package app.chat;

import app.feed.AppExecutors;

public final class LoadProfileMessagesTask implements Runnable {
    public final long messageId;
    public final ChatLiveDataHolder holder;
    public final Integer code;

    public LoadProfileMessagesTask(long messageId, Integer code, ChatLiveDataHolder holder) {
        this.messageId = messageId;
        this.holder = holder;
        this.code = code;
    }

    @Override
    public void run() {
        long profile = new ChatDataSource().getNotificationMuteDuration(messageId);
        // ProfileFeedPostTask calls LiveData.setValue, which must run on the main thread, so it is
        // queued rather than run here.
        AppExecutors.getInstance().mainExecutor.execute(new ProfileFeedPostTask(profile, code, holder));
    }

}
