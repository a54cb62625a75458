/*
 * Function that casts its removal result to Boolean and returns Unit with no other effect.
 */
package app.feed;

public final class NoOpBooleanFunction implements kotlin.jvm.functions.Function1 {

    @Override
    public final Object invoke(Object isItemRemoved) {
        Boolean isRemoved = (Boolean) isItemRemoved;
        return kotlin.Unit.INSTANCE;
    }
}
