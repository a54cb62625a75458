package app.feed;

/**
 * Casts the argument to Boolean, ignores it and returns a fixed value.
 */
public final class NoOpBooleanFunction implements ac.l_2 {

    @Override
    public final Object invoke(Object isItemRemoved) {
        Boolean isRemoved = (Boolean) isItemRemoved;
        return nb.y_2.a;
    }
}
