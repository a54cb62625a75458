package com.miraren;

import android.widget.EditText;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;

public final class TaskContinuation implements Continuation {
    /**
     * Length of the trimmed text: "  ab " gives 2.
     */
    public static int invoke(EditText editText) {
        return editText.getText().toString().trim().length();
    }

    @Override
    public Object then(final Task it) {
        return FcmBroadcastProcessor.c(it);
    }
}
