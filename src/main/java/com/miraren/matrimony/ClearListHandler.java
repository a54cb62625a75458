/*
 * Kotlin callback that casts its argument to Boolean without using the value, empties the owner
 * fragment's candidateList and returns Unit.
 */
package com.miraren.matrimony;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ClearListHandler implements Function1 {

    public final AgeWiseResultFragment owner;

    public ClearListHandler(AgeWiseResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {

        Boolean o2 = (Boolean) o;

        owner.candidateList.clear();
        return Unit.INSTANCE;
    }

}
