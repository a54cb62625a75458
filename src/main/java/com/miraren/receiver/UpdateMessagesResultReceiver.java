/*
 * Passes results sent to this Android ResultReceiver on to one replaceable listener; results that
 * arrive while no listener is set are dropped.
 */
package com.miraren.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class UpdateMessagesResultReceiver extends ResultReceiver {

    private ResultListener listener;

    public interface ResultListener {
        void onResult(int resultCode, Bundle resultData);
    }

    public UpdateMessagesResultReceiver(Handler handler) {
        super(handler);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Reading the field once keeps the null check and the call on the same listener if
        // setListener runs meanwhile.
        ResultListener listener = this.listener;
        if (listener != null) {
            listener.onResult(resultCode, resultData);
        }
    }
}
