/*
 * Stores each received index as the activity's focusIndex, replacing the earlier value, and
 * returns Unit.
 */
package com.miraren.profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TrackMSIntegerCallback implements Function1<Integer, Unit> {

    public final TrackMSActivity activity;

    public TrackMSIntegerCallback(TrackMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Integer index) {
        activity.focusIndex = index;
        return Unit.INSTANCE;
    }
}
