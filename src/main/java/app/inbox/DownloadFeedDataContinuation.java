package app.inbox;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.miraren.inbox.repository.FeedDownloadRepository", f = "FeedDownloadRepository.kt", l = {914, 918, 921, 939}, m = "downloadFeedData")
public final class DownloadFeedDataContinuation extends ContinuationImpl {
    public long lastModified;
    public Object result;
    public int label;
    public final FeedDownloadRepository repository;

    public DownloadFeedDataContinuation(FeedDownloadRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumption of the suspended call.
        this.label |= Integer.MIN_VALUE;
        return this.repository.downloadFeedData(this);
    }
}
