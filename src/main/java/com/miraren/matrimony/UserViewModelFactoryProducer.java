/*
 * Kotlin Function0 that builds a new UserViewModelFactory from the fragment's userRepository each
 * time invoke() runs, reading the field at that moment rather than when constructed.
 */
package com.miraren.matrimony;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.UserViewModelFactory;

public final class UserViewModelFactoryProducer implements kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
    public final AgeWiseResultFragment fragment;

    public UserViewModelFactoryProducer(AgeWiseResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        return new UserViewModelFactory(fragment.userRepository);
    }
}
