/*
 * Supplies a new, unstarted HandlerThread on each get call, named with the queue id, so id 3 gives
 * "ExoPlayer:MediaCodecAsyncAdapter:3".
 */
package media.codec;

import android.os.HandlerThread;

import com.google.common.base.Supplier;

public final class HandlerThreadFactory implements Supplier {
    public final int queueId;

    public HandlerThreadFactory(int i) {
        this.queueId = i;
    }

    @Override
    public final Object get() {
        final String n = "ExoPlayer:MediaCodecAsyncAdapter:" + this.queueId;
        return new HandlerThread(n);
    }
}
