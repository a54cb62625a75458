package app.transcode;

import app.gif.GifDrawable;
import app.image.core.Options;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import resource.Resource;
import ui.bytes.ByteArrayResource;
import util.ByteBufferUtil;

/**
 * Returns the GIF's raw encoded bytes rather than re-encoding frames.
 */
public final class GifDrawableBytesTranscoder implements Transcoder<GifDrawable, byte[]> {

    @Override
    public final Resource<byte[]> transcode(Resource<GifDrawable> resource, Options options) {
        final GifDrawable gifData = resource.get();
        ByteBuffer byteBuffer = gifData.state.frameLoader.gifDecoder.rawData.asReadOnlyBuffer();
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
            // Copies bytes 0 to limit whatever the source position is, so a limit of 1024 gives a
            // 1024-byte array.
            results = new byte[copy.limit()];
            ((Buffer) copy).position(0);
            copy.get(results);
        }
        return new ByteArrayResource(results);
    }
}
