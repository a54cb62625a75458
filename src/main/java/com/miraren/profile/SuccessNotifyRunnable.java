/*
 * When run, passes the stored result to the success callback of the listener held by the given
 * BasicProfileLoader, on whatever thread runs it.
 */
package com.miraren.profile;

public final class SuccessNotifyRunnable implements Runnable {
    public final BasicProfileLoader listener;
    public final Object result;
    public SuccessNotifyRunnable(BasicProfileLoader listener, Object result) {
        this.listener = listener;
        this.result = result;
    }
    @Override public final void run() { listener.listener.apiSuccessListener(result); }
}
