/*
 * Forwards a task's success result to a DispatchCallback, whose typeId picks the branch; the
 * return value of invoke is dropped.
 */
package app.auth.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SuccessListenerAdapter implements OnSuccessListener {
    public final DispatchCallback handler;

    public SuccessListenerAdapter(DispatchCallback dispatchCallback) {
        this.handler = dispatchCallback;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        this.handler.invoke(obj);
    }
}
