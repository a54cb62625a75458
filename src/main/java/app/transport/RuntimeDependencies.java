package app.transport;

import android.content.Context;

/** Dependencies used to build a Backend. */
public final class RuntimeDependencies {

    /**
     * Argument order is uptime clock before wall clock, the reverse of the field order.
     */
    public RuntimeDependencies(Context context, com.google.android.datatransport.runtime.time.Clock uptimeClock, com.google.android.datatransport.runtime.time.Clock wallClock) {
        this.applicationContext = context;
        this.uptimeClock = uptimeClock;
        this.wallClock = wallClock;
    }

    /** The application context. */
    public final Context applicationContext;
    /** The wall clock. */
    public final com.google.android.datatransport.runtime.time.Clock wallClock;
    /** The uptime clock. */
    public final com.google.android.datatransport.runtime.time.Clock uptimeClock;

}
