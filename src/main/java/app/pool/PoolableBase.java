/*
 * ReleaseTracker's verifyNotReleased throws IllegalStateException while inUse is true, which
 * FactoryPools sets on release. The volatile field makes that write visible across threads.
 */
package app.pool;

public abstract class PoolableBase {

    public static final class ReleaseTracker extends PoolableBase {
        public volatile boolean inUse;

        public final void verifyNotReleased() {
            if (!inUse) {
                return;
            }
            throw new IllegalStateException("Already released");
        }
    }
}
