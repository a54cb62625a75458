package app.feed;

/**
 * An immutable flag: enabled is fixed when the object is created.
 */
public final class ToggleState {
    public final boolean enabled;
    public ToggleState(boolean enabled) { this.enabled = enabled; }
}
