package com.miraren.matrimony;

import android.content.Context;

import app.dialog.ApiErrorDialogs;

/**
 * Wraps ApiErrorDialogs.showApiError in a Runnable so it can be posted and run later with the
 * stored context and strings.
 */
public final class ToastRunnable implements Runnable {
    public final Context context;
    public final String title;
    public final String message;

    public ToastRunnable(Context context, String str, String str2) {
        this.context = context;
        this.title = str;
        this.message = str2;
    }

    @Override
    public final void run() {
        ApiErrorDialogs.showApiError(this.context, this.title, this.message);
    }
}
