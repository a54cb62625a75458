/*
 * Hands a snapshot of type counts to the message-type holder through the main executor, so the
 * chips are rebound on the UI thread even when run() is called from a worker. Only a
 * ConcurrentHashMap is bound; anything else, null included, leaves the holder as it was, and an
 * exception while binding is logged instead of thrown.
 */
package app.feed2;

import com.miraren.ActivityLogger;

import app.feed.AppExecutors;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds a freshly-loaded snapshot of message-type counts onto the
 * MessageTypeViewHolder on the main thread, replacing the chips.
 */
public final class BindMessageTypesTask implements Runnable {
    public final MessageTypeViewHolder holder;
    public final Object types;

    public BindMessageTypesTask(MessageTypeViewHolder holder, Object types) {
        this.holder = holder;
        this.types = types;
    }

    @Override
    public void run() {
        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (types instanceof ConcurrentHashMap) {
                        // The generic cast is unchecked: only the map class is tested, not its key
                        // and value types.
                        holder.typeCounts = (ConcurrentHashMap<String, Integer>) types;
                        holder.bindMessageTypes();
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("VHFeedMessageTypes onBindVHFeedMessageTypes MainThread error :", e, true);
                }
            }
        });
    }
}
