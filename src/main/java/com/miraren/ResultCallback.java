package com.miraren;

/**
 * Callback for a single Object result.
 */
public interface ResultCallback {
    /**
     * Receives one result of any type; the receiver must cast it.
     */
    void onResult(Object result);
}
