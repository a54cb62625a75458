/*
 * Holds the FcmRegistrationManager passed in at construction in repository; no other state and no
 * methods.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.inbox.FcmRegistrationManager;

public final class ApiViewModel extends ViewModel {
    public final FcmRegistrationManager repository;

    public ApiViewModel(FcmRegistrationManager fcmRegistrationManager) {
        this.repository = fcmRegistrationManager;
    }
}
