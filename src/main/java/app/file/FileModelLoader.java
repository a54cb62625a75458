/*
 * A Glide ResourceDecoder that wraps its model, cast to File, in a WrappedFile without reading it,
 * and ignores width, height and options. handles returns true for every model, so a model that is
 * not a File fails at the cast in decode.
 */
package app.file;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public final class FileModelLoader implements ResourceDecoder {
    @Override
    public final boolean handles(Object model, Options options) {
        return true;
    }

    @Override
    public final Resource decode(Object model, int width, int height, Options options) {
        File file = (File)model;
        return new WrappedFile(file);
    }
}
