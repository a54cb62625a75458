/*
 * Builds a new TransportRuntime on each get() call from the context read through the holder and a
 * RuntimeDependencies freshly obtained from RuntimeDependenciesFactory.
 */
package app.transport;

import android.content.Context;

public final class TransportRuntimeFactory implements e6.b_2 {
    public final e6.c_2 contextHolder;
    public final RuntimeDependenciesFactory dependenciesFactory;

    public TransportRuntimeFactory(e6.c_2 contextHolder, RuntimeDependenciesFactory runtimeDependenciesFactory) {
        this.contextHolder = contextHolder;
        this.dependenciesFactory = runtimeDependenciesFactory;
    }

    @Override
    public final Object get() {

        Context context = (Context) this.contextHolder.a;
        // The dependencies factory is asked again on every call, so each runtime gets its own new
        // clock instances.
        RuntimeDependencies runtimeDependencies = (RuntimeDependencies) this.dependenciesFactory.get();
        return new TransportRuntime(context, runtimeDependencies);
    }
}
