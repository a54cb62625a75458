/*
 * Lets a caller get AgeWiseResultFragment's view model factory through a Kotlin Function0. The
 * fragment's repository is read when invoke runs, not when the producer is built.
 */
package com.miraren.matrimony;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.CTMatrimonyViewModelFactory;

/**
 * Holds the fragment rather than its repository, so invoke sees whatever repository the fragment
 * has at that moment.
 */
public final class MatrimonyViewModelFactoryProducer implements kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
    public final AgeWiseResultFragment fragment;

    public MatrimonyViewModelFactoryProducer(AgeWiseResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        // A new factory is built on every invoke, wrapping the fragment's matrimonyRepository.
        return new CTMatrimonyViewModelFactory(fragment.matrimonyRepository);
    }
}
