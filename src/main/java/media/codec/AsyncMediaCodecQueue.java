/*
 * Moves codec input queueing onto a handler thread. queueSecureInput fills a pooled PendingInput
 * and posts it as message 1, and MessageHandler queues it on the codec and recycles it. An error
 * raised there is kept in pendingError and rethrown by the next queueSecureInput call. shutdown
 * drops queued messages and blocks until the handler thread opens condition. handler must be
 * assigned before either method runs.
 */
package media.codec;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.exoplayer2.decoder.CryptoInfo;
import com.google.android.exoplayer2.util.ConditionVariable;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

@Deprecated
public final class AsyncMediaCodecQueue {

    public final MediaCodec codec;
    public final HandlerThread thread;
    public static final Object LOCK = new Object();
    public MessageHandler handler;
    public final ConditionVariable condition;
    public final AtomicReference<RuntimeException> pendingError;
    /**
     * shutdown acts only while this is true.
     */
    public boolean running;

    /**
     * The pool is shared by every queue in the process and guarded by synchronizing on itself, so
     * an input recycled by one queue can be reused by another.
     */
    public static final ArrayDeque<PendingInput> pool = new ArrayDeque<>();

    public AsyncMediaCodecQueue(MediaCodec mediacodec, HandlerThread handlerthread) {
        final ConditionVariable c = new ConditionVariable();
        this.codec = mediacodec;
        this.thread = handlerthread;
        this.condition = c;
        this.pendingError = new AtomicReference<RuntimeException>();
    }

    public static PendingInput obtainInput() {
        ArrayDeque<PendingInput> inputs = pool;
        synchronized (inputs) {
            // An empty pool yields a fresh input, while a recycled one keeps its crypto arrays for
            // reuse.
            return inputs.isEmpty() ? new PendingInput() : inputs.removeFirst();
        }
    }

    public static void recycle(PendingInput input) {
        ArrayDeque<PendingInput> inputs = pool;
        synchronized (inputs) {
            inputs.add(input);
        }
    }

    public final void shutdown() {
        if (this.running) {
            try {
                Handler h = this.handler;
                // Clearing first drops any input still waiting, so the wait below covers only
                // message 2.
                h.removeCallbacksAndMessages(null);
                ConditionVariable c = this.condition;
                c.close();
                // The handler thread answers message 2 by opening condition, which ends the wait
                // loop.
                h.obtainMessage(2).sendToTarget();
                // Wait until the handler thread has processed the queued messages
                synchronized (c) {
                    while (!c.isOpen()) {
                        c.wait();
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }

    public final void queueSecureInput(int index, CryptoInfo cryptoInfo, long presentationTimeUs) {
        // getAndSet clears the error as it is read, so each failure is thrown once.
        RuntimeException ex = this.pendingError.getAndSet(null);
        if (ex != null) {
            throw ex;
        } else {
            PendingInput in = obtainInput();
            in.index = index;
            in.offset = 0;
            in.presentationTimeUs = presentationTimeUs;
            in.flags = 0;
            MediaCodec.CryptoInfo info = in.cryptoInfo;
            info.numSubSamples = cryptoInfo.numSubSamples;
            // Arrays in the pooled CryptoInfo are reused when they are large enough, so a recycled
            // input allocates nothing for data of the same size.
            info.numBytesOfClearData = this.copy(cryptoInfo.numBytesOfClearData, info.numBytesOfClearData);
            info.numBytesOfEncryptedData = this.copy(cryptoInfo.numBytesOfEncryptedData, info.numBytesOfEncryptedData);
            info.key = this.copy(cryptoInfo.key, info.key);
            info.iv = this.copy(cryptoInfo.iv, info.iv);
            info.mode = cryptoInfo.mode;
            if (Util.SDK_INT >= 24) {
                info.setPattern(new MediaCodec.CryptoInfo.Pattern(cryptoInfo.encryptedBlocks, cryptoInfo.clearBlocks));
            }
            Handler h = this.handler;
            // Once sent, the input belongs to the handler thread, which recycles it.
            h.obtainMessage(1, in).sendToTarget();
        }
    }

    // Key and IV must be present after copying
    private final byte[] copy(byte[] src, byte[] dst) {
        // Example: a 16-byte src into an 8-byte dst gives a new 16-byte array; into a 32-byte dst,
        // the first 16 bytes are overwritten and the other 16 keep their old values.
        if (src != null) {
            if (dst == null || dst.length < src.length) {
                dst = Arrays.copyOf(src, src.length);
                return dst;
            }
            System.arraycopy(src, 0, dst, 0, src.length);
        }
        return Objects.requireNonNull(dst);
    }

    private final int[] copy(int[] src, int[] dst) {
        if (src != null) {
            if (dst == null || dst.length < src.length) {
                dst = Arrays.copyOf(src, src.length);
                return dst;
            }
            System.arraycopy(src, 0, dst, 0, src.length);
        }
        // Unlike the byte version, a null src with a null dst returns null.
        return dst;
    }

    public static final class PendingInput {

        public int index;
        public int offset;
        public int size;
        public long presentationTimeUs;
        public int flags;
        public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
    }
}
