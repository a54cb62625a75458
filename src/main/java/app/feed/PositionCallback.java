package app.feed;

/**
 * Receives the new position each time the tracked position changes.
 */
public interface PositionCallback {
    void onPositionChanged(int pos);
}
