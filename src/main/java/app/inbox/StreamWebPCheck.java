package app.inbox;

import com.miraren.AppDatabase;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

@DebugMetadata(c = "com.miraren.inbox.repository.BannerRepository$hasStreamWebPFieldInDb$2", f = "BannerRepository.kt", l = {}, m = "invokeSuspend")
public final class StreamWebPCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int bannerId;

    public StreamWebPCheck(int bannerId, Continuation<? super StreamWebPCheck> continuation) {
        super(2, (Continuation) continuation);
        this.bannerId = bannerId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new StreamWebPCheck(this.bannerId, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StreamWebPCheck) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            String scrollBannerDetails = AppDatabase.getInstance().getScrollBannerDetails(this.bannerId);
            boolean hasField = false;
            if (scrollBannerDetails != null && StringsKt.contains(scrollBannerDetails, "\"StreamWebP\"", false)) {
                hasField = true;
            }
            return Boolean.valueOf(hasField);
        } catch (Exception ignored) {
            return Boolean.FALSE;
        }
    }
}
