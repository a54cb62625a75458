package com.miraren.matrimony;

import app.viewmodel.CTMatrimonyViewModelFactory;

public final class PaymentProvider implements ac.a_2 {
    public final AgeWiseResultFragment presenter;

    public PaymentProvider(AgeWiseResultFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object invoke() {
        // A new factory is built on every invoke, wrapping the fragment's matrimonyRepository.
        return new CTMatrimonyViewModelFactory(presenter.matrimonyRepository);
    }
}
