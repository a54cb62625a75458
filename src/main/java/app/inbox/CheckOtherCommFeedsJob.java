/*
 * Checks, inside a coroutine, whether other-community feeds exist in AppDatabase and wraps the
 * answer in a SUCCESS Resource that also carries commId. invoke builds a fresh copy through create
 * and runs invokeSuspend with Unit.INSTANCE. The database query takes no argument, so commId only
 * travels through to the Resource.
 */
package app.inbox;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;

import app.data.Resource;
import app.data.Status;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miraren.inbox.repository.FeedDownloadRepository$checkOtherCommFeedsAvailability$2", f = "FeedDownloadRepository.kt", l = {}, m = "invokeSuspend")
public final class CheckOtherCommFeedsJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public CheckOtherCommFeedsJob(String str, Continuation<? super CheckOtherCommFeedsJob> continuation) {
        super(2, (Continuation) continuation);
        this.commId = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CheckOtherCommFeedsJob(this.commId, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CheckOtherCommFeedsJob) (Object) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Status status = Status.SUCCESS;
        String id = this.commId;
        // throwOnFailure rethrows if the job was resumed with a failed Result, before any database
        // work starts.
        ResultKt.throwOnFailure(result);

        try {
            Boolean feedsExist = AppDatabase.getInstance().otherCommFeedsExist();
            return new Resource<>(status, feedsExist, null, id);
        } catch (Exception ex) {
            // A database exception is logged and still reported as a SUCCESS Resource holding
            // FALSE, so callers see "no other feeds" rather than an error status.
            ActivityLogger.logErrorReport("FeedDownloadRepository checkOtherCommFeedsAvailability error: ", ex, true);
            Boolean feedsExist = Boolean.FALSE;
            return new Resource<>(status, feedsExist, null, id);
        }
    }

    public final String commId;
}
