/*
 * Small replacement for the WheelView widget library (com.wheel), which Maven Central does not
 * serve: only what the date picker of InlineUserActionActivity calls. Written from the callers.
 */
package com.wheel;

import android.content.Context;

/** Wheel items minValue to maxValue. */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(minValue + index);
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
