package app.viewmodel;

/**
 * Saved state for one suspended call; invokeSuspend stores the delivered value and re-enters
 * fetchBannerDetailsFromDb with this object.
 */
@tb.e_2(c = "com.miraren.inbox.viewmodel.BannerViewModel", f = "BannerViewModel.kt", l = {86}, m = "getBannerDetailsFromDb")
public final class BannerDetailsDbContinuation extends tb.c_2 {
    public Object result;
    public int label;
    public final BannerViewModel viewModel;

    public BannerDetailsDbContinuation(BannerViewModel viewModel, tb.c_2 continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Marks the call as resumed so the suspend function continues from its saved state
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.fetchBannerDetailsFromDb(0, this);
    }
}
