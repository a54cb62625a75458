/*
 * When run, reports an error with result code 0 to the listener held by the given
 * BasicProfileLoader.
 */
package com.miraren.profile;

public final class ErrorNotifyRunnable implements Runnable {
    public final BasicProfileLoader listener;
    public ErrorNotifyRunnable(BasicProfileLoader listener) { this.listener = listener; }
    @Override public final void run() { listener.listener.apiErrorListener(0); }
}
