package com.miraren;

import java.util.ArrayList;

/**
 * Pairs a two-argument callback with an item list. Both are stored exactly as given.
 */
public final class CallbackListHolder {
    public final ac.p_2<String, Integer, nb.y_2> callback;
    public final ArrayList items;
    public CallbackListHolder(ac.p_2 callback,  ArrayList items) {
        this.callback = callback;
        this.items = items;
    }
}
