/*
 * PositionCallback with no state that ignores every position change.
 */
package app.feed;

public final class NoOpPositionListener implements PositionCallback {
    @Override public void onPositionChanged(int position) {}
}
