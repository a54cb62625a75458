package app.pool;

import n6.a1_2;

public abstract class PoolableBase {

    public static final class ReleaseTracker extends PoolableBase {
        public volatile boolean inUse;

        /**
         * Passes while inUse is false; a set flag means the instance was already released.
         */
        public final void verifyNotReleased() {
            if (!inUse) {
                return;
            }
            a1_2.b("Already released");
        }
    }
}
