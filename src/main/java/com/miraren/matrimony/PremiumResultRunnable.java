package com.miraren.matrimony;

/*
 * PremiumResultRunnable
 * Runnable to post premium list result on the main thread.
 */
public final class PremiumResultRunnable implements Runnable {
    public final CTPremiumMatrimony activity;
    public final boolean success;

    // PremiumResultRunnable constructor
    public PremiumResultRunnable(CTPremiumMatrimony activity, boolean success) {
        this.activity = activity;
        this.success = success;
    } // PremiumResultRunnable constructor

    // run
    // Invoke callback with success or error.
    @Override
    public final void run() {
        // Without a listener the result is discarded.
        if (activity.listener == null) {
            return;
        }
        if (success) {
            activity.listener.onPremiumDataReady(activity);
            return;
        }
        // Any failure reaches the listener as error code 11.
        activity.listener.onPremiumListError(11);
    } // run
} // PremiumResultRunnable
