package app.gif;

import app.image.core.DecodeFormat;
import app.image.core.Option;

public final class GifOptions {

    public static final Option<DecodeFormat> decodeFormat = Option.a(DecodeFormat.k, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");

    /**
     * When true, StreamGifDecoder.handles returns false before reading any header bytes.
     */
    public static final Option<Boolean> disableAnimation = Option.a(false, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");

}
