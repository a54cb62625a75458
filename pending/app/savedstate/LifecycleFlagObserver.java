/*
 * Keeps a SavedStateRestarter's restartAllowed flag in step with its owner's lifecycle: ON_START
 * sets it true and ON_STOP sets it false.
 */
package app.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleFlagObserver implements LifecycleEventObserver {
    public final SavedStateRestarter restarter;

    public LifecycleFlagObserver(SavedStateRestarter restarter) {
        this.restarter = restarter;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        int i;
        if (event == Lifecycle.Event.ON_START) {
            i = 1;
        } else if (event == Lifecycle.Event.ON_STOP) {
            i = 0;
        } else {
            // Every other event returns here, so the flag keeps its last value until the next
            // start or stop.
            return;
        }
        this.restarter.restartAllowed = i != 0;
    }
}
