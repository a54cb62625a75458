/*
 * Receives SMS Retriever broadcasts during login. A matching broadcast first cancels the pending
 * timeout task and then reads the status. On success, the view model's countdown timer is stopped
 * and the message goes to launchOtpFromSms. Status 15 calls the activity's timeout handler.
 */
package com.miraren.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;


import com.miraren.ActivityLogger;
import com.miraren.auth.ui.LoginStepperActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.Objects;

import callbacks.SmsCodeListener;
import auth.viewmodel.LoginViewModel;

public final class SmsRetrieverReceiver extends BroadcastReceiver {
    public final SmsCodeListener activity;
    public final int requestCode;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * receiver.
     */
    public final Handler handler;
    public final LoginStepperTimeout timeoutTask;

    public SmsRetrieverReceiver(int requestCode, SmsCodeListener activity) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.handler = new Handler();
        this.timeoutTask = new LoginStepperTimeout(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }

        // Removed before the status is read, so a pending timeout task does not fire after this
        // broadcast. For any status other than success or 15, nothing else follows.
        handler.removeCallbacks(timeoutTask);

        Bundle extras = intent.getExtras();
        // Missing extras or a missing status throw NullPointerException here instead of returning.
        Objects.requireNonNull(extras);

        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        Objects.requireNonNull(status);

        int statusCode = status.getStatusCode();
        if (statusCode == CommonStatusCodes.SUCCESS) {
            String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
            // A success broadcast without message text returns early and leaves the countdown
            // timer running.
            if (message == null) {
                return;
            }

            LoginStepperActivity loginStepperActivity = activity.activity;
            CountDownTimer countDownTimer = loginStepperActivity.getViewModel().timerObj;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // Exceptions from the view model are logged, not rethrown.
            try {
                LoginViewModel viewModel = loginStepperActivity.getViewModel();
                viewModel.launchOtpFromSms(message);
            } catch (Exception e) {
                ActivityLogger
                        .logErrorReport("LoginStepperActivity getOTPFromSMS error:", e, true);
            }
        } else if (statusCode == 15) {
            activity.activity.onSmsRetrieverTimeout();
        }

    }
}
