/*
 * Extracts the encoded GIF bytes that a GifDrawable holds in its buffer and returns them as a byte
 * resource, without re-encoding any frames.
 */
package app.transcode;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.Options;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import util.ByteBufferUtil;

public final class GifDrawableBytesTranscoder implements Transcoder<GifDrawable, byte[]> {

    @Override
    public final Resource<byte[]> transcode(Resource<GifDrawable> resource, Options options) {
        final GifDrawable gifData = resource.get();
        // A read-only view has its own position, so reading from it cannot change the drawable's
        // buffer position or contents.
        ByteBuffer byteBuffer = gifData.getBuffer().asReadOnlyBuffer();
        ByteBufferUtil.ArrayRange range;
        if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
            range = new ByteBufferUtil.ArrayRange(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit());
        } else {
            range = null;
        }
        byte[] results;
        if (range != null && range.offset == 0 && range.limit == range.data.length) {
            results = byteBuffer.array();
        } else {
            // Copy the readable bytes from the start of the buffer.
            ByteBuffer copy = byteBuffer.asReadOnlyBuffer();
            // The array is sized to the view's limit and filled from index 0, so for a buffer with
            // limit 2,000 all 2,000 bytes are copied.
            results = new byte[copy.limit()];
            ((Buffer) copy).position(0);
            copy.get(results);
        }
        return new BytesResource(results);
    }
}
