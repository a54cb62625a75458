/*
 * Runs one of two actions picked by kind: 0 casts payload to String and passes it to
 * ErrorLogger.invalidate, and any other value casts payload to h1_2 and calls c(false) on it.
 */
package app.network;

import logging.ErrorLogger;
import m.h1_2;

public final class ViewScrollRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public ViewScrollRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ErrorLogger.invalidate((String) this.payload);
                return;
            default:
                ((h1_2) this.payload).c(false);
                return;
        }
    }
}
