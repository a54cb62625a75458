/*
 * Decrements the owner's pendingCount under its lock unless the owner is shut down: a count still
 * above zero does nothing, exactly zero calls completePending, and below zero records an
 * IllegalStateException through setError.
 */
package media.codec;

public final class ReleaseRunnable implements Runnable {

    public final CodecCallback owner;

    public ReleaseRunnable(CodecCallback videosink) {
        this.owner = videosink;
    }

    @Override
    public final void run() {
        final CodecCallback sink = this.owner;
        synchronized (sink.lock) {
            if (sink.shutDown) {
            } else {
                final long t = sink.pendingCount - 1L;
                sink.pendingCount = t;
                if (t > 0L) {
                } else {
                    if (t < 0L) {
                        sink.setError(new IllegalStateException());
                        return;
                    }
                    sink.completePending();
                }
                return;
            }
        }
    }
}
