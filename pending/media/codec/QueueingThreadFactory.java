package media.codec;

import android.os.HandlerThread;

import base.ObjectSupplier;

public final class QueueingThreadFactory implements ObjectSupplier {

    public QueueingThreadFactory(int queueId) {
        this.queueId = queueId;
    }

    public final int queueId;

    /**
     * Each call returns a new, unstarted HandlerThread.
     */
    @Override
    public final Object get() {
        final String n = com.google.android.exoplayer2.mediacodec.a_2.o(this.queueId, "ExoPlayer:MediaCodecQueueingThread:");
        return new HandlerThread(n);
    }
}
