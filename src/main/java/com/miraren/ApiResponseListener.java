/*
 * Receives an API outcome: a response object, or an error code with optional title and message.
 */
package com.miraren;

public interface ApiResponseListener {
    void apiErrorListener(int errorCode);
    void apiErrorListener(int errorCode, String title, String errorResponse);
    void apiSuccessListener(Object obj);
}
