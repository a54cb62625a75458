package app.feed;

/**
 * Casts the argument to Boolean, ignores it and returns a fixed value.
 */
public final class IgnoreBooleanFunction implements ac.l_2 {

    @Override
    public final Object invoke(Object isLate) {
        Boolean isLate2 = (Boolean) isLate;
        return nb.y_2.a;
    }
}
