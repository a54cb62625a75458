package com.miraren.imgpicker;

/**
 * Ignores its Integer argument. A null or non-Integer argument throws.
 */
public final class IntegerToUnitFunction implements ac.l_2 {
    @Override
    public Object invoke(Object o) {
        ((Integer) o).getClass();
        int i = SendMessageActivity.DEFAULT_POSITION;
        return nb.y_2.a;
    }
}
