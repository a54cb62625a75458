/*
 * Object pooling built on androidx SynchronizedPool. createPool wraps a bounded synchronized pool
 * with a Supplier that makes new instances on demand and a resetter that runs on every release.
 * Instances that implement Poolable carry a ReleaseTracker whose inUse flag is false while the
 * instance is handed out and true while it sits in the pool.
 */
package app.pool;

import android.util.Log;

public final class FactoryPools {

    /**
     * size caps how many idle instances are kept, and pools made here use NOOP_RESETTER. An empty
     * pool makes acquire create a new instance instead of waiting.
     */
    public static SimplePool createPool(int size, Supplier factory) {
        androidx.core.util.Pools.SynchronizedPool pool = new androidx.core.util.Pools.SynchronizedPool<>(size);
        SimplePool syncPool = new SimplePool(pool, factory, NOOP_RESETTER);

        return syncPool;
    }

    public static final Resetter<Object> NOOP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    public static final class SimplePool<T> implements androidx.core.util.Pools.Pool<T> {

        public final androidx.core.util.Pools.SynchronizedPool pool;
        public final Supplier<T> factory;
        public final Resetter<T> resetter;

        public SimplePool(androidx.core.util.Pools.SynchronizedPool pool, Supplier factory,
                   Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Returns an instance to the pool.
        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getReleaseTracker().inUse = true;
            }
            resetter.reset(instance);
            // SynchronizedPool returns false when it is full, leaving the instance to garbage
            // collection. It throws IllegalStateException if the same instance is released while
            // it is still pooled.
            return pool.release(instance);
        }

        // Takes an instance from the pool, creating a new one when the pool is empty.
        @Override
        public T acquire() {
            T result = (T) pool.acquire();
            if (result == null) {
                result = (T) factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getReleaseTracker().inUse = false;
            }
            return result;
        }
    }

    public interface Poolable {
        PoolableBase.ReleaseTracker getReleaseTracker();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public interface Supplier<T> {
        T create();
    }
}
