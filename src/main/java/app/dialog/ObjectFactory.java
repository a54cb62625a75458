/*
 * Kotlin Function0 factory that builds a new AppViewModel on each invoke call.
 */
package app.dialog;

import kotlin.jvm.functions.Function0;
import app.lifecycle.model.AppViewModel;

public final class ObjectFactory implements Function0<Object> {
    @Override public final Object invoke() { return new AppViewModel(); }
}
