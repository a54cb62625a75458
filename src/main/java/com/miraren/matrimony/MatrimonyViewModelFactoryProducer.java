package com.miraren.matrimony;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.CTMatrimonyViewModelFactory;

public final class MatrimonyViewModelFactoryProducer implements kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
    public final AgeWiseResultFragment presenter;

    public MatrimonyViewModelFactoryProducer(AgeWiseResultFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        // A new factory is built on every invoke, wrapping the fragment's matrimonyRepository.
        return new CTMatrimonyViewModelFactory(presenter.matrimonyRepository);
    }
}
