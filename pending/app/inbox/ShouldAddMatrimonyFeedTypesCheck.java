package app.inbox;

import com.miraren.AppDatabase;

/**
 * Answers whether any Matrimony feeds are stored locally. Nothing is cached, so every invocation
 * queries the database again.
 */
@tb.e_2(c = "com.miraren.inbox.repository.FeedDownloadRepository$shouldAddMatrimonyFeedTypes$2", f = "FeedDownloadRepository.kt", l = {}, m = "invokeSuspend")
public final class ShouldAddMatrimonyFeedTypesCheck extends tb.i_2 implements ac.p_2 {

    public ShouldAddMatrimonyFeedTypesCheck(int arity, rb.e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final rb.e_2<nb.y_2> create(Object obj, rb.e_2<?> completion) {
        return (rb.e_2<nb.y_2>) (rb.e_2) new ShouldAddMatrimonyFeedTypesCheck(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is created for each call and run at once. The first argument is cast
        // but never stored.
        return ((ShouldAddMatrimonyFeedTypesCheck) (Object) this.create((mc.f0_2) obj, (rb.e_2) obj2)).invokeSuspend(nb.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        nb.m_2.b(result);
        // True only when getFeedsFromType("Matrimony", true, true) returns a non-empty list.
        boolean z = !AppDatabase.getInstance().getFeedsFromType("Matrimony", true, true).isEmpty();
        return z;
    }
}
