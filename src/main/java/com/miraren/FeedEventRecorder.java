package com.miraren;

import app.feed.AppExecutors;
import app.network.NetworkListener;

/**
 * Records feed events by sending them to the server of the wish they belong to.
 */
public final class FeedEventRecorder implements NetworkListener {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile FeedEventRecorder instance;

    public FeedEventRecorder() {
    }

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @return FeedEventRecorder
     */
    public static FeedEventRecorder getInstance() {
        if (instance == null) {
            synchronized (FeedEventRecorder.class) {
                if(instance==null) {
                    instance =new FeedEventRecorder();
                }
            }
        }
        return instance;
    }
    /**
     * Records an action on a wish. The request is run on the I/O executor.
     *
     * @param action The code of the action.
     * @param refID The ID of the wish; nothing is recorded when it is 0.
     */
    public void recordFeedEvent(int action, long refID) {
        if(refID==0) return;
        // The daily check and the request run off the calling thread. This object gets the network
        // callbacks, and both of them do nothing.
        AppExecutors.getInstance().ioExecutor.execute(new RecordFeedEventTask(this, refID, action));
    }

    @Override
    public void networkReqErrorListener(String s, int flag) {
    }

    @Override
    public void networkReqSuccessListener(String str, String requestTag, String extra) {
    }

}
