package app.inbox;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.miraren.inbox.repository.BannerRepository", f = "BannerRepository.kt", l = {731, 734, 744}, m = "downloadPromotionsFromServer")
public final class PromotionsDownloadContinuation2 extends ContinuationImpl {
    public Object result;
    public BannerRepository.DownloadResult downloadResult;
    public int label;
    public final BannerRepository repository;

    public PromotionsDownloadContinuation2(BannerRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumption of the suspended call.
        this.label |= Integer.MIN_VALUE;
        return BannerRepository.refreshBanners(this.repository, this);
    }
}
