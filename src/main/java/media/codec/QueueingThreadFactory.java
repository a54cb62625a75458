/*
 * Supplies a new, unstarted HandlerThread on each get call, named with the queue id, so id 0 gives
 * "ExoPlayer:MediaCodecQueueingThread:0".
 */
package media.codec;

import android.os.HandlerThread;

import com.google.common.base.Supplier;

public final class QueueingThreadFactory implements Supplier {

    public QueueingThreadFactory(int queueId) {
        this.queueId = queueId;
    }

    public final int queueId;

    @Override
    public final Object get() {
        final String n = "ExoPlayer:MediaCodecQueueingThread:" + this.queueId;
        return new HandlerThread(n);
    }
}
