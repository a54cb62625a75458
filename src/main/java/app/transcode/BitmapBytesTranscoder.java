/*
 * Turns a decoded bitmap resource into an in-memory byte array using the format and quality fixed
 * in the constructor, releasing the input resource as part of the call.
 */
package app.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;

/**
 * An {@link Transcoder} that converts {@link Bitmap}s into byte arrays using
 * {@link android.graphics.Bitmap.CompressFormat#JPEG} format with quality = 100.
 */
public final class BitmapBytesTranscoder implements Transcoder<Bitmap, byte[]> {

    public final Bitmap.CompressFormat compressFormat;
    public final int quality;

    public BitmapBytesTranscoder() {
        compressFormat = Bitmap.CompressFormat.JPEG;
        quality = 100;
    }

    @Override
    public final Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Bitmap bitmap = resource.get();

        bitmap.compress(compressFormat, quality, outputStream);
        // Recycled only after compress has written all bytes, so the caller must not use the input
        // resource after transcode returns; the returned bytes do not depend on it.
        resource.recycle();

        return new BytesResource(outputStream.toByteArray());
    }
}
