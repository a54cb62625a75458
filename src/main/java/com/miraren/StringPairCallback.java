package com.miraren;

/**
 * Callback for a pair of String arguments.
 */
public interface StringPairCallback {
    /**
     * Receives a client UID and a counter type in one call.
     */
    void onPair(String clientUID, String counterType);
}
