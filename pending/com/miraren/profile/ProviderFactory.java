package com.miraren.profile;

import androidx.fragment.app.FragmentActivity;

import app.viewmodel.UserViewModelFactory;

public final class ProviderFactory implements ac.a_2 {
    public final Object owner;
    public final int type;

    public ProviderFactory(Object obj, int i) {
        this.type = i;
        this.owner = obj;
    }

    /**
     * Type 0 needs a FamilyFragment attached to a ViewProfileActivity, otherwise the cast throws
     * ClassCastException. Any other type treats owner as a zc.f_2.
     */
    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                FragmentActivity requireActivity = ((FamilyFragment) this.owner).requireActivity();
                requireActivity.getClass();
                return new UserViewModelFactory(((ViewProfileActivity) requireActivity).userRepository);
            default:
                zc.f_2 descriptor = (zc.f_2) this.owner;
                return bd.z0_2.a(descriptor, descriptor.k);
        }
    }
}
