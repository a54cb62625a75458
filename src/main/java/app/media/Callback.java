/*
 * Interface with one method, onDone, that takes no arguments and returns nothing.
 */
package app.media;

@Deprecated
public interface Callback {
    void onDone();
}
