/*
 * Small replacement for the WheelView widget library (com.wheel), which Maven Central does not
 * serve: only what the date picker of InlineUserActionActivity calls. Written from the callers.
 */
package com.wheel;

import android.view.View;
import android.view.ViewGroup;

/** The items a WheelView shows. */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
