package app.transcode;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for transcoding classes. A Transcoder can be used to convert
 * one resource into another (e.g. a Bitmap into a byte array).
 *
 * @param <Z> The type of data being transcoded from.
 * @param <R> The type of data being transcoded to.
 */
public interface Transcoder<Z, R> {

    /**
     * Transcodes a Resource of Z into a Resource of R.
     *
     * @param toTranscode The resource to transcode.
     * @param options     The set of options to apply during the transcode.
     * @return A new resource containing the transcoded data.
     */
    Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
