/*
 * Background job that turns off the pull-to-refresh and auto-refresh settings, each only when its
 * stored preference currently reads true. It never suspends and always completes with Unit.
 * Exceptions from the preference calls are not caught and fail the coroutine.
 */
package app.viewmodel;

import com.miraren.VVPollApp;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.miraren.inbox.viewmodel.FeedDownloadViewModel$resetDownloadFeeds$1", f = "FeedDownloadViewModel.kt", l = {}, m = "invokeSuspend")
public final class ResetDownloadFeedsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    // create always passes an arity of 2.
    public ResetDownloadFeedsCoroutine(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ResetDownloadFeedsCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResetDownloadFeedsCoroutine) (Object) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // getClass() null-checks VVPollApp.instance; the preference helpers are then called
        // statically.
        VVPollApp.instance.getClass();
        // Checking first means a flag that already reads false gets no write.
        if (VVPollApp.getBooleanPref("CTPullToRefresh")) {
            VVPollApp.instance.getClass();
            VVPollApp.setPullToRefresh(false);
        }
        VVPollApp.instance.getClass();
        if (VVPollApp.getBooleanPref("CTAutoRefreshFeed")) {
            VVPollApp.instance.getClass();
            VVPollApp.setAutoRefreshFeed(false);
        }
        return kotlin.Unit.INSTANCE;
    }
}
