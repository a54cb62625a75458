/*
 * Casts its argument to Boolean and returns Unit with no other effect.
 */
package app.feed;

public final class ToggleIgnoreHandler implements kotlin.jvm.functions.Function1 {

    @Override
    public Object invoke(Object o) {
        Boolean isLoading = (Boolean) o;
        return kotlin.Unit.INSTANCE;
    }
}
