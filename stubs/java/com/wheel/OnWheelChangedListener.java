/*
 * Small replacement for the WheelView widget library (com.wheel), which Maven Central does not
 * serve: only what the date picker of InlineUserActionActivity calls. Written from the callers.
 */
package com.wheel;

/** Told when the wheel's current item changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
