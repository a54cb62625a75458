package app.transport;

import android.content.Context;

import com.google.auto.value.AutoValue;

/** Dependencies used to build a Backend. */
@AutoValue
public abstract class CreationContext {

    /** The application context. */
    public abstract Context getApplicationContext();

    /** The name of the Backend this CreationContext will be passed to. */
    public abstract String getBackendName();

    /** The wall clock. */
    public abstract com.google.android.datatransport.runtime.time.Clock getWallClock();

    /** The uptime clock. */
    public abstract com.google.android.datatransport.runtime.time.Clock getUptimeClock();
}
