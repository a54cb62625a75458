/*
 * Kotlin function that takes an Integer, ignores its value and returns Unit.
 */
package com.miraren.imgpicker;

public final class IntegerToUnitFunction implements kotlin.jvm.functions.Function1<Object, Object> {
    @Override
    public Object invoke(Object o) {
        ((Integer) o).getClass();
        return kotlin.Unit.INSTANCE;
    }
}
