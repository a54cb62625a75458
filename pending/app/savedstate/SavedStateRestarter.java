/*
 * Holds the attach-once state for a saved-state owner. attach runs the initializer and registers a
 * LifecycleFlagObserver, which then toggles restartAllowed as the owner starts and stops. attach
 * has to be called while the owner's lifecycle still compares equal to INITIALIZED, and only once.
 * A late call or a repeated call runs nothing and goes to CoroutineGuard.log instead.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import app.coroutine.CoroutineGuard;

import bundles.SavedStateInitializer;
import bundles.SavedStateOwner;

import java.util.LinkedHashMap;

public final class SavedStateRestarter {
    public final SavedStateOwner owner;
    public final SavedStateInitializer attachInitializer;
    public final SavedStateHolder registry;
    public final LinkedHashMap providers;
    public boolean attached;
    public boolean restored;
    /**
     * Starts true in the constructor, so restarting is allowed before any start or stop event
     * arrives. After attach, it is written by the LifecycleFlagObserver.
     */
    public boolean restartAllowed;
    public Bundle restoredState;

    public SavedStateRestarter(SavedStateOwner owner, SavedStateInitializer attachInitializer) {
        super();
        this.owner = owner;
        this.attachInitializer = attachInitializer;
        registry = new SavedStateHolder();
        providers = new LinkedHashMap();
        restartAllowed = true;
    }

    public final void attach() {
        if (owner.getLifecycle().b() == Lifecycle.State.INITIALIZED) {
            if (!attached) {
                attachInitializer.invoke();
                owner.getLifecycle().a(new LifecycleFlagObserver(this));
                // Set only after the initializer has run and the observer is registered, so a
                // second call takes the already-attached branch.
                attached = true;
                return;
            } else {
                CoroutineGuard.log("SavedStateRegistry was already attached.");
                return;
            }
        }
        CoroutineGuard.log("Restarter must be created only during owner's initialization stage");
    }
}
