/*
 * Pairs a two-argument callback taking a String and an Integer with a raw item list, both fixed at
 * construction.
 */
package com.miraren;

import java.util.ArrayList;

public final class CallbackListHolder {
    public final kotlin.jvm.functions.Function2<String, Integer, kotlin.Unit> callback;
    public final ArrayList items;
    public CallbackListHolder(kotlin.jvm.functions.Function2 callback,  ArrayList items) {
        this.callback = callback;
        this.items = items;
    }
}
