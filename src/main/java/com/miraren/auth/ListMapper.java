package com.miraren.auth;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Ignores its input and returns a new empty ArrayList on every call. andThen and compose use the
 * interface's default implementations.
 */
public final class ListMapper implements Function {

    @Override
    public Object apply( Object token) {
        return new ArrayList();
    }

    @Override
    public Function andThen(Function after) {
        return Function.super.andThen(after);
    }

    public Function compose(Function before) {
        return Function.super.compose(before);
    }

}
