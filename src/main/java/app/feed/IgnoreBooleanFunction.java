/*
 * Function that casts its argument to Boolean and returns Unit without using the value.
 */
package app.feed;

public final class IgnoreBooleanFunction implements kotlin.jvm.functions.Function1 {

    @Override
    public final Object invoke(Object isLate) {
        Boolean isLate2 = (Boolean) isLate;
        return kotlin.Unit.INSTANCE;
    }
}
