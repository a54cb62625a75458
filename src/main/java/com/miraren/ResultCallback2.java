package com.miraren;

/**
 * Single-method callback that hands one int result back to the caller.
 */
public interface ResultCallback2
    {
    void onResult(int result);
    }
