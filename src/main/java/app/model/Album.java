package app.model;

import java.io.Serializable;

/**
 * One album of the image picker (app/picker): a folder of images on the device, with its name and
 * how many images it holds. Written from its callers (AlbumAdapter, AlbumClickListener); path is
 * the folder the picker's grid lists.
 */
public final class Album implements Serializable {
    public final String path;
    public final String name;
    public final int count;

    public Album(String path, String name, int count) {
        this.path = path;
        this.name = name;
        this.count = count;
    }
}
