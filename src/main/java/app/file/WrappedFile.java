/*
 * Wraps a File as a Glide Resource. get returns the same File, recycle frees nothing, and the size
 * counts as 1 whatever the file's length.
 */
package app.file;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public final class WrappedFile implements Resource {
    public final File file;

    @Override
    public final void recycle() {
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public final Class<File> getResourceClass() {
        return (Class<File>) file.getClass();
    }

    public WrappedFile(File what) {
        super();
        // A null File is rejected here, so get never returns null.
        Preconditions.checkNotNull(what, "Argument must not be null");
        file = what;
    }

    @Override
    public final Object get() {
        return file;
    }
}
