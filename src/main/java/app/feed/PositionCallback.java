package app.feed;

/**
 * Receives the new position each time the tracked position changes, and the rows' requests for
 * an image of another type (imageType) at url; holders that load no further image leave it out.
 */
public interface PositionCallback {
    void onPositionChanged(int pos);

    default void loadImage(int position, int imageType, String url) {
    }
}
