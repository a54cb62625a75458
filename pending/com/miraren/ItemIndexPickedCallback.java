/*
 * Handles a month choice. The picked string's position in items becomes pickerState.month, and the
 * picker position becomes monthIndex. The day picker is then shown in the same frame layout and
 * context.
 */
package com.miraren;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;

public final class ItemIndexPickedCallback implements ac.p_2 {

    public final AlertDialogHost pickerState;
    public final ArrayList items;
    public final FrameLayout frameLayout;
    public final Context context;

    public ItemIndexPickedCallback(final AlertDialogHost pickerState, final ArrayList items,
                                   final FrameLayout frameLayout, final Context context) {
        this.pickerState = pickerState;
        this.items = items;
        this.frameLayout = frameLayout;
        this.context = context;
    }

    @Override
    public Object invoke(final Object value, final Object index) {
        final String item = (String) value;
        final int position = (Integer) index;
        // indexOf uses equals and returns the first match, or -1 when the string is absent. That
        // -1 is stored as the month unchanged, and YearPickedCallback reads -1 as no month chosen.
        final int selectedIndex = items.indexOf(item);

        pickerState.month = selectedIndex;
        pickerState.monthIndex = position;
        pickerState.showDayPicker(frameLayout, context);

        return nb.y_2.a;
    }
}
