/*
 * Small replacement for the WheelView widget library (com.wheel), which Maven Central does not
 * serve: only what the date picker of InlineUserActionActivity calls. Written from the callers.
 */
package com.wheel;

import android.content.Context;

/** Wheel items from an array, shown with toString. */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final Object[] items;

    public ArrayWheelAdapter(Context context, Object[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        Object item = items[index];
        return item != null ? item.toString() : "";
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
