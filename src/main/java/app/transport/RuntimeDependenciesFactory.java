/*
 * Factory that, on each get(), reads the context from its instance factory and returns a new
 * RuntimeDependencies with a fresh UptimeClock and WallTimeClock; TransportRuntimeFactory calls it
 * once per runtime.
 */
package app.transport;

import android.content.Context;

public final class RuntimeDependenciesFactory implements com.google.android.datatransport.runtime.dagger.internal.Factory {
    public final com.google.android.datatransport.runtime.dagger.internal.InstanceFactory contextHolder;

    public RuntimeDependenciesFactory(com.google.android.datatransport.runtime.dagger.internal.InstanceFactory contextHolder) {
        this.contextHolder = contextHolder;
    }

    @Override
    public final Object get() {
        Context context = (Context) this.contextHolder.get();
        com.google.android.datatransport.runtime.time.UptimeClock uptimeClock = new com.google.android.datatransport.runtime.time.UptimeClock();
        com.google.android.datatransport.runtime.time.Clock wallClock = new com.google.android.datatransport.runtime.time.WallTimeClock();
        // The constructor takes the uptime clock before the wall clock; both share the Clock type,
        // so swapped arguments would still compile but swap the clocks.
        return new RuntimeDependencies(context, uptimeClock, wallClock);
    }
}
