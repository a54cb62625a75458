/*
 * Stores each value it is invoked with as the edit activity's scrollPosition and returns Kotlin's
 * Unit.
 */
package com.miraren.profile;

public final class EditProfileIntSetter implements kotlin.jvm.functions.Function1<Object, Object> {
    public final EditProfileActivity activity;
    public EditProfileIntSetter(EditProfileActivity activity) { this.activity = activity; }
    @Override public final Object invoke(Object scrollValue) {
        // An argument that is not an Integer throws ClassCastException.
        activity.scrollPosition = (Integer) scrollValue; return kotlin.Unit.INSTANCE;
    }
}
