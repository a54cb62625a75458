/*
 * Stores the Integer passed to invoke as the activity's pendingFocusIndex and then returns
 * nb.y_2.a.
 */
package com.miraren.matrimony;

public final class SetActivityIntegerCallback implements ac.l_2 {
    public final EditPremiumProfileActivity activity;
    public SetActivityIntegerCallback(EditPremiumProfileActivity activity) {
        this.activity = activity;
    }
    @Override
    public final Object invoke(Object value) {
        Integer index = (Integer) value;
        activity.pendingFocusIndex = index;
        return nb.y_2.a;
    }
}
