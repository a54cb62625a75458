/*
 * Wish comment listener that ignores both success and failure results.
 */
package com.miraren;

public final class NoOpWishCommentListener implements StringResultListener {

    @Override
    public final void onSuccess(String message) {
    }

    @Override
    public final void onFailure(String message) {
    }

}
