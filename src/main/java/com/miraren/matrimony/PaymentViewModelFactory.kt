/*
 * The factory yields a single view model type. Every PaymentViewModel it creates shares the one
 * repository passed to the constructor.
 */
package com.miraren.matrimony

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import viewmodel.PaymentRepository
import viewmodel.PaymentViewModel

/**
 * Builds the PaymentViewModel of PaymentActivity over the given repository.
 */
class PaymentViewModelFactory(private val repository: PaymentRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is true for PaymentViewModel or any supertype of it, so asking for ViewModel itself
        // also returns a PaymentViewModel.
        if (modelClass.isAssignableFrom(PaymentViewModel::class.java)) {
            return PaymentViewModel(repository) as T
        }
        // Any other class lands here, and so does a subclass of PaymentViewModel.
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
