/*
 * Takes the one-shot Boolean and discards the value, then returns Unit.
 */
package com.miraren.profile;

import com.miraren.auth.OneShotValue;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProfileResultCallback implements Function1<OneShotValue<Boolean>, Unit> {

    @Override
    public Unit invoke(OneShotValue<Boolean> oneShotValue) {
        Boolean result = (Boolean) oneShotValue.take();
        return Unit.INSTANCE;
    }
}
