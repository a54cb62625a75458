/*
 * Each invoke builds a new UserViewModelFactory from the activity's spaceRepository, which is read
 * at call time, so that field must be set before the first call.
 */
package com.miraren.preference;

import app.viewmodel.UserViewModelFactory;

public final class ManageSpaceFactory implements kotlin.jvm.functions.Function0<Object> {
    public final ManageSpaceActivity activity;
    public ManageSpaceFactory(ManageSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(){
        return new UserViewModelFactory(activity.spaceRepository);
    }
}
