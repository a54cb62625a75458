/*
 * Callback for a string result: onSuccess receives the value and onFailure an error message.
 */
package com.miraren;

public interface StringResultListener {
    void onSuccess(String url);
    void onFailure(String error);
}
