package app.file;

import app.image.core.g_2;
import app.image.core.i_2;

import d3.w_2;

import java.io.File;

public final class FileModelLoader implements i_2 {
    @Override
    public final boolean b(Object model, g_2 options) {
        // Accepts every model, whatever the options.
        return true;
    }

    @Override
    public final w_2 a(Object model, int width, int height, g_2 options) {
        // The cast throws ClassCastException if the model is not a File.
        File file = (File)model;
        return new WrappedFile(file);
    }
}
