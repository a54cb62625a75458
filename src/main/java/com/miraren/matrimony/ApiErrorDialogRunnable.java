/*
 * Wraps one ApiErrorDialogs.showApiError call in a Runnable, fixing its context, message and
 * navigation when constructed so the dialog can be shown later by whatever runs it.
 */
package com.miraren.matrimony;

import android.content.Context;

import app.dialog.ApiErrorDialogs;

public final class ApiErrorDialogRunnable implements Runnable {
    public final Context context;
    public final String message;
    public final String navigation;

    public ApiErrorDialogRunnable(Context context, String message, String navigation) {
        this.context = context;
        this.message = message;
        this.navigation = navigation;
    }

    @Override
    public final void run() {
        ApiErrorDialogs.showApiError(this.context, this.message, this.navigation);
    }
}
