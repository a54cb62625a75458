package app.inbox;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;

import app.data.Resource;
import app.data.ResourceStatus;

/**
 * Reports whether feeds from other communities exist locally, tagged with commId.
 */
@tb.e_2(c = "com.miraren.inbox.repository.FeedDownloadRepository$checkOtherCommFeedsAvailability$2", f = "FeedDownloadRepository.kt", l = {}, m = "invokeSuspend")
public final class CheckOtherCommFeedsJob extends tb.i_2 implements ac.p_2 {

    public CheckOtherCommFeedsJob(String str, rb.e_2<? super CheckOtherCommFeedsJob> continuation) {
        super(2, (rb.e_2) continuation);
        this.commId = str;
    }

    @Override
    public final rb.e_2<nb.y_2> create(Object obj, rb.e_2<?> continuation) {
        return (rb.e_2<nb.y_2>) (rb.e_2) new CheckOtherCommFeedsJob(this.commId, (rb.e_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CheckOtherCommFeedsJob) (Object) this.create((mc.f0_2) obj, (rb.e_2) obj2)).invokeSuspend(nb.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Status is SUCCESS on both paths. Callers cannot tell a failed check from "no feeds".
        ResourceStatus status = ResourceStatus.SUCCESS;
        String id = this.commId;
        nb.m_2.b(result);

        try {
            Boolean feedsExist = AppDatabase.getInstance().otherCommFeedsExist();
            return new Resource<>(status, feedsExist, null, id);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("FeedDownloadRepository checkOtherCommFeedsAvailability error: ", (Throwable)ex, true);
            // On error the answer is false, and the exception is logged with the report flag set.
            Boolean feedsExist = Boolean.FALSE;
            return new Resource<>(status, feedsExist, null, id);
        }
    }

    public final String commId;
}
