package com.miraren.profile;

/**
 * Stores the scroll position the caller passes in.
 */
public final class EditProfileIntSetter implements ac.l_2 {
    public final EditProfileActivity activity;
    public EditProfileIntSetter(EditProfileActivity activity) { this.activity = activity; }
    @Override public final Object invoke(Object scrollValue) {
        // Throws if the argument is null or not an Integer.
        activity.scrollPosition = (Integer) scrollValue; return nb.y_2.a;
    }
}
