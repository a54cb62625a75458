/*
 * Kotlin no-argument function that builds a new UserViewModelFactory from the profile activity's
 * user repository on each call.
 */
package com.miraren.profile;

import app.viewmodel.UserViewModelFactory;

public final class ProfileAdapterSupplier implements kotlin.jvm.functions.Function0 {
    public final ViewProfileActivity activity;
    public ProfileAdapterSupplier(ViewProfileActivity activity) { this.activity = activity; }
    @Override public final Object invoke() {
        return new UserViewModelFactory(activity.userRepository);
    }
}
