package com.miraren;

/**
 * Callback for a pair of String arguments.
 */
public interface StringPairCallback {
    /**
     * Receives a request tag and its response or value in one call.
     */
    void onPair(String tag, String value);
}
