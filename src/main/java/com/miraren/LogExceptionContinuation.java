/*
 * Records a labeled exception from a coroutine. When it runs, it sets the Crashlytics custom key
 * "Exception" to the captured label, then records the captured throwable through the shared
 * instance in AnalyticsTracker. create binds a fresh copy to each completion, and invoke runs it
 * straight through invokeSuspend.
 */
package com.miraren;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.miraren.FirebaseEventLogger$processException$2", f = "FirebaseEventLogger.kt", l = {}, m = "invokeSuspend")
public final class LogExceptionContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String exceptionLabel;
    public final Throwable throwable;

    public LogExceptionContinuation(String str, Throwable th, Continuation<? super LogExceptionContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.exceptionLabel = str;
        this.throwable = th;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LogExceptionContinuation(this.exceptionLabel, this.throwable, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Nothing inside suspends, so the result comes back as soon as invokeSuspend returns.
        return ((LogExceptionContinuation) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if resumed with a failure, so nothing is recorded in that case.
        ResultKt.throwOnFailure(obj);
        try {
            FirebaseCrashlytics firebaseCrashlytics = AnalyticsTracker.crashlytics;
            // Without a Crashlytics instance nothing is recorded and null is returned; with one,
            // that instance is returned after recording.
            if (firebaseCrashlytics != null) {
                // The key is set first so the recorded report carries the label.
                firebaseCrashlytics.setCustomKey("Exception", this.exceptionLabel);
                firebaseCrashlytics.recordException(this.throwable);
                return firebaseCrashlytics;
            }
            return null;
        } catch (Exception e) {
            // A failure while recording is printed to standard output and swallowed, and Unit is
            // returned.
            String str = "Error logging exception: " + e.getMessage();
            System.out.println(str);
            return Unit.INSTANCE;
        }
    }
}
