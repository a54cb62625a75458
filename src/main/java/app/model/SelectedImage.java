package app.model;

/**
 * A picked image of the picker (app/picker), written from its callers: its path and its position in
 * the grid, or -1 while no cell is linked to it.
 */
public final class SelectedImage {
    public final String path;
    public int position;

    public SelectedImage(String path, int position) {
        this.path = path;
        this.position = position;
    }
}
