/*
 * Runs on the queue's handler thread and carries out each posted message. Message 0 queues a plain
 * input buffer, 1 queues an encrypted one, 2 opens the queue's condition to release shutdown, and
 * any other code is recorded as an error. A codec failure is not thrown here but stored in the
 * queue's pendingError, for the caller's thread to rethrow.
 */
package media.codec;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicReference;

public final class MessageHandler extends Handler {

    public MessageHandler(AsyncMediaCodecQueue paqueue, Looper looper) {
        super(looper);
        this.owner = paqueue;
    }

    public final AsyncMediaCodecQueue owner;

    @Override
    public final void handleMessage(Message msg) {

        final AsyncMediaCodecQueue queue = this.owner;
        AsyncMediaCodecQueue.PendingInput input = null;
        switch (msg.what) {
            case 0: {
                input = (AsyncMediaCodecQueue.PendingInput) msg.obj;
                int index = input.index;
                int offset = input.offset;
                long presentationTimeUs = input.presentationTimeUs;
                int flags = input.flags;
                try {
                    queue.codec.queueInputBuffer(index, offset, input.size, presentationTimeUs, flags);
                } catch (RuntimeException e) {
                    AtomicReference<RuntimeException> ref = queue.pendingError;
                    // Keep the first error; retry only on spurious failures
                    while (!ref.compareAndSet(null, e) && ref.get() == null) {
                    }
                }
                break;
            }
            case 1: {
                input = (AsyncMediaCodecQueue.PendingInput) msg.obj;
                int index = input.index;
                MediaCodec.CryptoInfo cryptoInfo = input.cryptoInfo;
                long presentationTimeUs = input.presentationTimeUs;
                int flags = input.flags;
                try {
                    // LOCK is static, so secure queueing is serialized across every queue in the
                    // process, not just this one.
                    synchronized (AsyncMediaCodecQueue.LOCK) {
                        queue.codec.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
                    }
                } catch (RuntimeException e) {
                    AtomicReference<RuntimeException> ref = queue.pendingError;
                    while (!ref.compareAndSet(null, e) && ref.get() == null) {
                    }
                }
                break;
            }
            case 2:
                // Opening the condition ends the wait loop in shutdown; messages removed before
                // this one are never handled.
                queue.condition.open();
                break;
            default: {
                AtomicReference<RuntimeException> ref = queue.pendingError;
                // The message text is only the unknown what code, such as "7".
                RuntimeException error = new IllegalStateException(String.valueOf(msg.what));
                while (!ref.compareAndSet(null, error) && ref.get() == null) {
                }
            }
        }
        // Inputs go back to the pool even when queueing failed, so the sender must not touch an
        // input after posting it.
        if (input != null) {
            AsyncMediaCodecQueue.recycle(input);
        }
    }

}
