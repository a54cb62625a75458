package app.inbox;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FcmTokenListener<TResult> implements OnCompleteListener {
    public final mc.l_2 continuation;

    public FcmTokenListener(mc.l_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onComplete(Task task) {
        mc.l_2 continuation = this.continuation;
        if (continuation.a()) {
            if (task.isSuccessful()) {
                String token = (String) task.getResult();
                if (token != null) {
                    continuation.resumeWith(token);
                    return;
                }
                d4.b_2.a(new Exception("Failed to retrieve FCM token"), continuation);
                return;
            }
            Exception exception = task.getException();
            if (exception == null) {
                exception = new Exception("Unknown error occurred");
            }
            d4.b_2.a(exception, continuation);
        }
    }
}
