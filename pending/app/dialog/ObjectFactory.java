package app.dialog;

import ac.NoArgFunction;
import app.lifecycle.model.AppViewModel;

public final class ObjectFactory implements NoArgFunction {
    /**
     * Each call returns a new AppViewModel; nothing is cached or shared.
     */
    @Override public final Object invoke() { return new AppViewModel(); }
}
