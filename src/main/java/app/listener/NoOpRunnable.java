package app.listener;

/**
 * A task that does nothing when run.
 */
public final class NoOpRunnable implements Runnable {
    /**
     * Used where a Runnable is required but no work should happen.
     */
    @Override
    public final void run() {
    }
}
