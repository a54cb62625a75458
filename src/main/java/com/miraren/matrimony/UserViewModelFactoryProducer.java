package com.miraren.matrimony;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.UserViewModelFactory;

public final class UserViewModelFactoryProducer implements kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
    public final AgeWiseResultFragment presenter;

    public UserViewModelFactoryProducer(AgeWiseResultFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        // A new factory is built on every invoke, wrapping the fragment's userRepository.
        return new UserViewModelFactory(presenter.userRepository);
    }
}
