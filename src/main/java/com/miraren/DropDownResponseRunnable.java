/*
 * Carries a cached drop-down response to the loader's listener on the main executor, using the
 * same request id as the network path.
 */
package com.miraren;

public final class DropDownResponseRunnable implements Runnable {
    public final DropDownValuesLoader owner;
    public final String requestId;
    public final String responseBody;

    public DropDownResponseRunnable(DropDownValuesLoader owner, String requestId, String responseBody) {
        this.owner = owner;
        this.requestId = requestId;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, not when it is built, so a null listener simply
        // drops the result.
        StringPairCallback listener = owner.listener;
        if (listener != null) {
            listener.onPair(requestId, responseBody);
        }
    }
}
