/*
 * Click listener that sends a back press through the payment result activity's
 * OnBackPressedDispatcher, so registered back callbacks run.
 */
package com.miraren.matrimony;

import android.view.View;

public final class PaymentResultBackListener implements View.OnClickListener {
    public final PaymentResultActivity activity;

    public PaymentResultBackListener(PaymentResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int defaultStatus = PaymentResultActivity.DEFAULT_STATUS;
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
