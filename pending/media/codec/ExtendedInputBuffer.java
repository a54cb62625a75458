/*
 * Merges several input buffers into one by copying each appended buffer's bytes into this buffer's
 * k, counting them and recording the m of the first and last. append refuses a buffer once
 * maxCount is reached, when its Integer.MIN_VALUE flag differs from the batch's, or when the bytes
 * would pass 3072000, and a refusal leaves the batch unchanged. After h, the next append starts a
 * new batch.
 */
package media.codec;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import java.nio.ByteBuffer;

import util.Checks;

@Deprecated
public final class ExtendedInputBuffer extends DecoderInputBuffer {
    public ExtendedInputBuffer(int bufferReplacementMode) {
        super(bufferReplacementMode);
    }

    public int maxCount;

    public int count;
    public long lastTimeUs;

    @Override
    public final void h() {
        super.h();
        // Without this reset, the next append would skip the first-buffer branch and keep the old
        // m.
        count = 0;
    }

    public final boolean append(DecoderInputBuffer decoderInputBuffer) {
        Checks.require(!decoderInputBuffer.f(1073741824));
        Checks.require(!decoderInputBuffer.f(268435456));
        Checks.require(!decoderInputBuffer.f(4));
        if (this.count > 0) {
            if (this.count >= this.maxCount
                    || decoderInputBuffer.f(Integer.MIN_VALUE)
                    != this.f(Integer.MIN_VALUE)) {
                return false;
            }
            if (decoderInputBuffer.k != null && this.k != null) {
                int position = this.k.position();
                // Example: 3,000,000 bytes already written plus 100,000 remaining makes 3,100,000,
                // over the limit, so the buffer is refused.
                int remaining = decoderInputBuffer.k.remaining();
                // Limit the combined payload size of the batch
                if (remaining + position > 3072000) {
                    return false;
                }
            }
        }
        // count only moves once every check has passed, and the first accepted buffer sets the
        // batch's m.
        if (this.count++ == 0) {
            this.m = decoderInputBuffer.m;
            if (decoderInputBuffer.f(1)) {
                this.i = 1;
            }
        }

        if (decoderInputBuffer.f(Integer.MIN_VALUE)) {
            this.i = Integer.MIN_VALUE;
        }

        ByteBuffer data = decoderInputBuffer.k;
        if (data != null) {
            this.j(data.remaining());
            k.put(data);
        }

        this.lastTimeUs = decoderInputBuffer.m;
        return true;
    }
}
