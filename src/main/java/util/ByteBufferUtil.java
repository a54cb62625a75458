package util;

/**
 * Byte buffer helpers of the GIF bytes transcoder (app.transcode.GifDrawableBytesTranscoder),
 * written from its use: the served Glide keeps its own such range private.
 */
public final class ByteBufferUtil {

    private ByteBufferUtil() {
    }

    /** A buffer's backing array with the offset and limit of its content. */
    public static final class ArrayRange {
        public final byte[] data;
        public final int offset;
        public final int limit;

        public ArrayRange(byte[] data, int offset, int limit) {
            this.data = data;
            this.offset = offset;
            this.limit = limit;
        }
    }
}
