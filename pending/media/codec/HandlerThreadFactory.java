package media.codec;

import android.os.HandlerThread;

import base.ObjectSupplier;

public final class HandlerThreadFactory implements ObjectSupplier {
    public final int queueId;

    public HandlerThreadFactory(int i) {
        this.queueId = i;
    }

    /**
     * Each call returns a new HandlerThread that is not started; the caller must start it.
     */
    @Override
    public final Object get() {
        final String n = com.google.android.exoplayer2.mediacodec.a_2.o(this.queueId, "ExoPlayer:MediaCodecAsyncAdapter:");
        return new HandlerThread(n);
    }
}
