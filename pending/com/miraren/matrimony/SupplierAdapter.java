package com.miraren.matrimony;

import app.profiles.ChatFragment;
import app.viewmodel.CTApiViewModelFactory;

import kotlin.jvm.functions.Function0;

// Supplies the value for PaymentActivity (kind 0) or a view model factory for ChatFragment
public final class SupplierAdapter implements Function0 {

    /**
     * Kind 0 requires a PaymentActivity source, and any other kind requires a ChatFragment. A
     * mismatched pair throws ClassCastException.
     */
    public final int kind;
    public final Object source;

    // Constructor for this class
    public SupplierAdapter(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    } // SupplierAdapter constructor

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ((PaymentActivity) source).repository;
            default:
                ChatFragment fragment1 = (ChatFragment) source;
                // Every invoke builds a new factory.
                return new CTApiViewModelFactory(fragment1.pendingActions);
        }
    } // SupplierAdapter class invoke function
} // SupplierAdapter class
