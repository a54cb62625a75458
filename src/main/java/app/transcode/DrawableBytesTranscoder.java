/*
 * Converts a Drawable resource to bytes by dispatching on its runtime type: bitmap drawables go
 * through bytesTranscoder, GIF drawables through gifTranscoder. The pool and both transcoders are
 * supplied by the caller and held for the object's lifetime.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.engine.Resource;

public final class DrawableBytesTranscoder implements Transcoder<Drawable, byte[]> {
    public final BitmapPool bitmapPool;
    public final BitmapBytesTranscoder bytesTranscoder;
    public final GifDrawableBytesTranscoder gifTranscoder;

    public DrawableBytesTranscoder(
            BitmapPool bitmapPool,
            BitmapBytesTranscoder bitmapBytesTranscoder,
            GifDrawableBytesTranscoder gifDrawableBytesTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bytesTranscoder = bitmapBytesTranscoder;
        this.gifTranscoder = gifDrawableBytesTranscoder;
    }

    @Override
    public final Resource<byte[]> transcode(
            Resource<Drawable> toTranscode, Options options) {
        final Drawable drawable = toTranscode.get();

        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Wraps the drawable's bitmap in a BitmapResource tied to bitmapPool so it matches the
            // Resource<Bitmap> that bytesTranscoder accepts and recycles.
            BitmapResource bitmapResource = BitmapResource.obtain(bitmap, bitmapPool);
            return bytesTranscoder.transcode(bitmapResource, options);
        }

        if (drawable instanceof GifDrawable) {
            // The cast through the raw Resource type passes the same resource object on; the
            // generic types alone would not allow a direct cast from Resource<Drawable>.
            return gifTranscoder.transcode((Resource<GifDrawable>) (Resource) toTranscode, options);
        }

        // Only Bitmap and GifDrawable drawables are handled.
        return null;
    }
}
