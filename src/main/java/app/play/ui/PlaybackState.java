/*
 * Mutable playback settings for one player. The no-argument constructor marks index, position,
 * repeat mode, state and window as unset with -1. The int constructor ignores its argument and
 * leaves every field at zero or false.
 */
package app.play.ui;

/*
    Holds the current playback parameters of a player.
*/
public class PlaybackState {

    public int currentIndex;
    public boolean autoplay;
    public long positionMs;
    public boolean repeatEnabled;

    public boolean shuffleEnabled;

    public int repeatMode;

    public int playbackState;
    public boolean muted;
    public boolean fullscreen;
    public boolean controlsVisible;

    public boolean buffering;
    public boolean prepared;
    public boolean ended;
    public boolean dirty;
    public boolean seekEnabled;
    public int windowIndex;

    public PlaybackState() {
        // -1 means no item is selected, which keeps it distinct from a valid index 0.
        currentIndex = -1;
        autoplay = false;
        positionMs = -1L;
        repeatMode = -1;
        playbackState = -1;
        fullscreen = false;
        controlsVisible = false;
        dirty = false;
        windowIndex = -1;
    }

    // leaves every field at its zero default
    public PlaybackState(int marker) {}
}
