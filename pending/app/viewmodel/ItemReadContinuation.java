package app.viewmodel;

/**
 * Saved state for one suspended isItemRead call; invokeSuspend stores the delivered value and
 * re-enters it.
 */
@tb.e_2(c = "com.miraren.inbox.viewmodel.BannerViewModel", f = "BannerViewModel.kt", l = {119}, m = "isItemRead")
public final class ItemReadContinuation extends tb.c_2 {
    public Object result;
    public int label;
    public final BannerViewModel viewModel;

    public ItemReadContinuation(BannerViewModel viewModel, tb.c_2 continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Marks the call as resumed so the suspend function continues from its saved state
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.isItemRead(0, this);
    }
}
