/*
 * A coroutine body that stores the current time in milliseconds under the long preference
 * "LastAppIntroShown" and returns Unit. It has no suspension points, so it completes in a single
 * invokeSuspend call. create gives each launch its own instance, and invoke creates one and runs
 * it at once.
 */
package app.lang.ui;

import kotlin.jvm.functions.Function2;

import com.miraren.VVPollApp;

import kotlinx.coroutines.CoroutineScope;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.miraren.ui.CTIntroActivity$sendToAnotherActivity$1", f = "CTIntroActivity.kt", l = {}, m = "invokeSuspend")
public final class IntroShownCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public IntroShownCoroutine(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        // The value argument is ignored because this coroutine captures no state. Each call builds
        // a new instance with arity 2 and the given continuation.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new IntroShownCoroutine(2, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((IntroShownCoroutine) (Object) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object result) {
        // If the incoming result holds a failure, this rethrows it and the preference is not
        // written.
        kotlin.ResultKt.throwOnFailure(result);
        // A null VVPollApp.instance makes getClass throw NullPointerException before anything is
        // written.
        VVPollApp.instance.getClass();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        return kotlin.Unit.INSTANCE;
    }
}
