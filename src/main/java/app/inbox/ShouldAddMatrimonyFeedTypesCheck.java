/*
 * Answers, inside a coroutine, whether AppDatabase holds any "Matrimony" feeds for the two true
 * flags, and returns the non-empty check as a Boolean. invoke makes a fresh copy through create,
 * which always passes arity 2, and runs it with Unit.INSTANCE.
 */
package app.inbox;

import com.miraren.AppDatabase;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.miraren.inbox.repository.FeedDownloadRepository$shouldAddMatrimonyFeedTypes$2", f = "FeedDownloadRepository.kt", l = {}, m = "invokeSuspend")
public final class ShouldAddMatrimonyFeedTypesCheck extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public ShouldAddMatrimonyFeedTypesCheck(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> completion) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ShouldAddMatrimonyFeedTypesCheck(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ShouldAddMatrimonyFeedTypesCheck) (Object) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed Result is rethrown. Database exceptions are not caught here and propagate to
        // the caller.
        kotlin.ResultKt.throwOnFailure(result);
        return !AppDatabase.getInstance().getFeedsFromType("Matrimony", true, true).isEmpty();
    }
}
