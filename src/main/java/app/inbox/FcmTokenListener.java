package app.inbox;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.auth.ContinuationHelper;
import kotlinx.coroutines.CancellableContinuation;

public final class FcmTokenListener<TResult> implements OnCompleteListener {
    public final CancellableContinuation continuation;

    public FcmTokenListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onComplete(Task task) {
        CancellableContinuation continuation = this.continuation;
        if (continuation.isActive()) {
            if (task.isSuccessful()) {
                String token = (String) task.getResult();
                if (token != null) {
                    continuation.resumeWith(token);
                    return;
                }
                ContinuationHelper.resumeWithException(new Exception("Failed to retrieve FCM token"), continuation);
                return;
            }
            Exception exception = task.getException();
            if (exception == null) {
                exception = new Exception("Unknown error occurred");
            }
            ContinuationHelper.resumeWithException(exception, continuation);
        }
    }
}
