package com.miraren;

/**
 * Single-method callback that hands one int result back to the caller.
 */
public interface LanguageSelectCallback
    {
    void onResult(int result);
    }
