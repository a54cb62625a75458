/*
 * Returns the given fragment's api field on each invoke, read afresh, so later changes to that
 * field show through.
 */
package app.auth.callbacks;

import app.functions.NoArgFunction;

public final class FragmentValueSupplier implements NoArgFunction {
    public final RegRequestFragment fragment;

    public FragmentValueSupplier(RegRequestFragment regRequestFragment) {
        this.fragment = regRequestFragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment.api;
    }
}
