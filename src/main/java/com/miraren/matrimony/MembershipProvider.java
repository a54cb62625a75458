package com.miraren.matrimony;

import app.viewmodel.UserViewModelFactory;

public final class MembershipProvider implements ac.a_2 {
    public final AgeWiseResultFragment presenter;

    public MembershipProvider(AgeWiseResultFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object invoke() {
        // A new factory is built on every invoke, wrapping the fragment's userRepository.
        return new UserViewModelFactory(presenter.userRepository);
    }
}
