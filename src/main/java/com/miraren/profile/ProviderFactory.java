package com.miraren.profile;

import androidx.fragment.app.FragmentActivity;

import app.viewmodel.UserViewModelFactory;

public final class ProviderFactory implements kotlin.jvm.functions.Function0 {
    public final Object owner;
    public final int type;

    public ProviderFactory(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    /**
     * Type 0 needs a FamilyFragment attached to a ViewProfileActivity, otherwise the cast throws
     * ClassCastException. Any other type treats owner as a SerialDescriptorImpl (its cached hash code:
     * hashCodeImpl over the descriptor and its type parameters).
     */
    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                FragmentActivity requireActivity = ((FamilyFragment) this.owner).requireActivity();
                requireActivity.getClass();
                return new UserViewModelFactory(((ViewProfileActivity) requireActivity).userRepository);
            default:
                kotlinx.serialization.descriptors.SerialDescriptorImpl descriptor = (kotlinx.serialization.descriptors.SerialDescriptorImpl) this.owner;
                return descriptor.hashCode();
        }
    }
}
