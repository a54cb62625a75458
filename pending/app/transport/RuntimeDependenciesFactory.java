package app.transport;

import a2.u_2;

import android.content.Context;

public final class RuntimeDependenciesFactory implements e6.b_2 {
    public final e6.c_2 contextHolder;

    public RuntimeDependenciesFactory(e6.c_2 contextHolder) {
        this.contextHolder = contextHolder;
    }

    /**
     * Every call builds new clocks. The context is taken from the holder's a field.
     */
    @Override
    public final Object get() {
        Context context = (Context) this.contextHolder.a;
        l6.b_2 uptimeClock = new l6.b_2();
        l6.a_2 wallClock = new u_2();
        return new RuntimeDependencies(context, uptimeClock, wallClock);
    }
}
