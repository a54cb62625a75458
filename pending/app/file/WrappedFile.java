package app.file;

import app.drawable.DrawableResources;

import d3.w_2;

import java.io.File;

public final class WrappedFile implements w_2 {
    public final File file;

    @Override
    public final void a() {
    }

    @Override
    public final int c() {
        // Always reports 1.
        return 1;
    }

    @Override
    public final Class<File> d() {
        // Returns the file's runtime class, which may be a subclass of File.
        return (Class<File>) file.getClass();
    }

    public WrappedFile(File what) {
        super();
        DrawableResources.checkNotNull(what, "Argument must not be null");
        file = what;
    }

    @Override
    public final Object get() {
        return file;
    }
}
