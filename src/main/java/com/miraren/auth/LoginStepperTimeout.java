/*
 * Timeout task for SMS retrieval: calls onSmsRetrieverTimeout on the LoginStepperActivity reached
 * through its receiver's listener. SmsRetrieverReceiver creates one and removes it from its
 * handler when a broadcast arrives.
 */
package com.miraren.auth;

import com.miraren.auth.ui.LoginStepperActivity;

public final class LoginStepperTimeout implements Runnable {
    public final SmsRetrieverReceiver owner;

    public LoginStepperTimeout(SmsRetrieverReceiver smsretrieverreceiver) {
        this.owner = smsretrieverreceiver;
    }

    @Override
    public void run() {
        SmsRetrieverReceiver owner = this.owner;
        LoginStepperActivity loginStepperActivity = owner.activity.activity;
        loginStepperActivity.onSmsRetrieverTimeout();
    }
}
