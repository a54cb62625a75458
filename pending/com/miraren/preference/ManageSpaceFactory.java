package com.miraren.preference;

import app.viewmodel.UserViewModelFactory;

public final class ManageSpaceFactory implements ac.a_2 {
    public final ManageSpaceActivity activity;
    public ManageSpaceFactory(ManageSpaceActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new factory over the activity's spaceRepository on each call.
     */
    @Override
    public Object invoke(){
        return new UserViewModelFactory(activity.spaceRepository);
    }
}
