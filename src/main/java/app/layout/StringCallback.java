package app.layout;

/**
 * Callback that delivers a numeric id together with a string value.
 */
public interface StringCallback {
    /**
     * The id and the string arrive together in one call.
     */
    void onResult(long usernodeID, String cookie);
}
