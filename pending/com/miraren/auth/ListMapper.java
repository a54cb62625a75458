package com.miraren.auth;

import j$.util.function.Function$_CC;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Ignores its input and returns a new empty ArrayList on every call. andThen and compose use the
 * j$ default implementations.
 */
public final class ListMapper implements Function {

    @Override
    public Object apply( Object token) {
        return new ArrayList();
    }

    @Override
    public Function andThen(Function after) {
        Function result;
        result = Function$_CC.$default$andThen(this, after);
        return result;
    }

    public Function compose(Function before) {
        Function result;
        result = Function$_CC.$default$compose(this, before);
        return result;
    }

}
