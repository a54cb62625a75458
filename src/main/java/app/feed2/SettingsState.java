/*
 * Process-wide holder of a single enabled flag, created lazily by its companion on the first
 * getInstance call and shared after that.
 */
package app.feed2;

import com.miraren.preference.CTPrefManager;

import java.util.LinkedHashSet;

public final class SettingsState {
    /**
     * volatile makes a fully built instance visible to other threads once published, which the
     * unlocked first read in getInstance relies on.
     */
    public static volatile SettingsState instance;

    public static final Companion Companion = new Companion();

    public boolean enabled;

    public CTPrefManager prefManager;

    /**
     * LinkedHashSet keeps listeners in insertion order and ignores a listener added twice.
     */
    public final LinkedHashSet<OnEnabledChangedListener> listeners = new LinkedHashSet<>();

    /** The shared state (Companion.getInstance() for Kotlin callers). */
    public static SettingsState getInstance() {
        return Companion.getInstance();
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public interface OnEnabledChangedListener {
        void onEnabledChanged(boolean enabled);
    }

    public static final class Companion {
        // Lazily created singleton with double-checked locking.
        public final SettingsState getInstance() {
            SettingsState result = SettingsState.instance;
            if (result == null) {
                // The second read under the lock stops two threads that both saw null from each
                // creating an instance.
                synchronized (this) {
                    result = SettingsState.instance;
                    if (result == null) {
                        result = new SettingsState();
                        SettingsState.instance = result;
                    }
                }
            }
            return result;
        }
    }
}
