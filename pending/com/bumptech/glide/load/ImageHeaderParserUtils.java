/*
 * Asks a list of image header parsers, in order, for an image's orientation or type and returns
 * the first answer that is not the "unknown" value. The stream methods mark the stream once and
 * reset it after every parser, so each parser reads from the same start. The buffer variant calls
 * a_2.c on the buffer after every parser instead. An empty list or a null source gives the unknown
 * result, and any parser exception is rethrown after the reset.
 */
package com.bumptech.glide.load;

import e3.b_2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import k3.z_2;
import x3.a_2;

public final class ImageHeaderParserUtils {
    /**
     * Returns -1 when no parser finds an orientation; for example, if the first parser gives -1
     * and the second gives 6, the result is 6.
     */
    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, b_2 arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // Streams without mark support are wrapped in z_2 with the array pool before marking, so
        // reset can be called later.
        if (!inputStream.markSupported()) {
            inputStream = new z_2(inputStream, arrayPool);
        }
        // All parsers share one mark with a 5,242,880-byte read limit.
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                int orientation = imageHeaderParser.getOrientation(inputStream, arrayPool);
                // Reset runs before the check, so the stream is rewound whether this parser
                // answered or not.
                inputStream.reset();
                if (orientation != -1) {
                    return orientation;
                }
            } catch (Throwable t) {
                inputStream.reset();
                throw t;
            }
        }
        return -1;
    }

    /**
     * Same loop as getOrientation, but it stops at the first type other than UNKNOWN.
     */
    public static ImageHeaderParser.ImageType b(List<ImageHeaderParser> list, InputStream inputStream, b_2 arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new z_2(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(inputStream);
                inputStream.reset();
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } catch (Throwable t) {
                inputStream.reset();
                throw t;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(byteBuffer);
                // a_2.c runs on the buffer after every parser, both on return and when the parser
                // throws.
                a_2.c(byteBuffer);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } catch (Throwable t) {
                a_2.c(byteBuffer);
                throw t;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
