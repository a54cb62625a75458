/*
 * Lets Glide decode GIFs from an InputStream. handles checks the option and the header, and decode
 * buffers the whole stream and passes it as a ByteBuffer to ByteBufferGifDecoder. handles returns
 * false when disableAnimation is set, leaving the stream to other decoders.
 */
package app.gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class StreamGifDecoder implements ResourceDecoder<InputStream, Object> {
    public final ArrayList parsers;
    public final ByteBufferGifDecoder decoder;
    public final ArrayPool arrayPool;

    public StreamGifDecoder(ArrayList list, ByteBufferGifDecoder gifDecoder, ArrayPool arrayPool) {
        this.parsers = list;
        this.decoder = gifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final Resource decode(InputStream source, int width, int height, Options options) {
        // Read all data from the InputStream
        ByteArrayOutputStream baos = new ByteArrayOutputStream(16 * 1024);
        byte[] data = null;
        try {
            // Reads in 16 KiB chunks until read returns -1. toByteArray then copies the buffered
            // bytes, so the whole GIF is held in memory.
            byte[] buffer = new byte[16 * 1024];
            int bytesRead;
            while ((bytesRead = source.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            baos.flush();
            data = baos.toByteArray();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            // Could not read data, return null
            data = null;
        }

        if (data == null) {
            return null;
        }

        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        return decoder.decode(byteBuffer, width, height, options);
    }

    @Override
    public final boolean handles(InputStream source, Options options) throws IOException {
        if (options.get(GifOptions.disableAnimation)) {
            return false;
        }

        // Identification uses the parsers and arrayPool given to the constructor, and only a GIF
        // result accepts the stream.
        ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(parsers, source, arrayPool);
        return type == ImageHeaderParser.ImageType.GIF;
    }
}
