package app.model;

/**
 * One image cell of the picker's grid (app/picker/PickerAdapter), written from its callers:
 * pickNumber is its 1-based place among the picked images, or -1; initialized is set on its first
 * bind, once it has been matched against the earlier selection.
 */
public final class ImageEntry {
    public final String path;
    public int pickNumber = -1;
    public boolean initialized;

    public ImageEntry(String path) {
        this.path = path;
    }
}
