/*
 * Removes the captured key from the collection returned by KeyRegistry.getKeys() when the task
 * runs.
 */
package com.miraren.matrimony;

import com.miraren.KeyRegistry;

public final class RemoveRegisteredKeyTask implements Runnable {
    public final String key;

    public RemoveRegisteredKeyTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        KeyRegistry.getKeys().remove(key);
    }
}
