package com.miraren.matrimony;

import ac.Function1;
import nb.Unit;

/**
 * Empties the fragment's candidate list whatever the Boolean says. The argument is cast but not
 * used.
 */
public final class ClearListHandler implements Function1 {

    public final AgeWiseListFragment owner;

    public ClearListHandler(AgeWiseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {

        Boolean o2 = (Boolean) o;

        owner.candidateList.clear();
        return Unit.INSTANCE;
    }

}
