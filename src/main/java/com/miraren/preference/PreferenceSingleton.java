/*
 * Holds one lazily made instance: the first getInstance call creates it and later calls return the
 * same object.
 */
package com.miraren.preference;

public final class PreferenceSingleton {
    public static volatile PreferenceSingleton instance;

    public static PreferenceSingleton getInstance() {
        if(instance == null) {
            instance = new PreferenceSingleton();
        }

        return instance;
    }
}
