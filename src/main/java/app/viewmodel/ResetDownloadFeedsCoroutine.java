package app.viewmodel;

import com.miraren.VVPollApp;

@tb.e_2(c = "com.miraren.inbox.viewmodel.FeedDownloadViewModel$resetDownloadFeeds$1", f = "FeedDownloadViewModel.kt", l = {}, m = "invokeSuspend")
public final class ResetDownloadFeedsCoroutine extends tb.i_2 implements ac.p_2 {

    public ResetDownloadFeedsCoroutine(int arity, rb.e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final rb.e_2<nb.y_2> create(Object value, rb.e_2<?> continuation) {
        return (rb.e_2<nb.y_2>) (rb.e_2) new ResetDownloadFeedsCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResetDownloadFeedsCoroutine) (Object) create((mc.f0_2) scope, (rb.e_2) continuation)).invokeSuspend(nb.y_2.a);
    }

    // Clears both refresh preferences, writing each one only when it is currently set.
    @Override
    public final Object invokeSuspend(Object result) {
        nb.m_2.b(result);
        // These getClass() calls make a null app instance throw before any preference is read.
        VVPollApp.instance.getClass();
        if (VVPollApp.getBooleanPref("CTPullToRefresh")) {
            VVPollApp.instance.getClass();
            VVPollApp.setPullToRefresh(false);
        }
        VVPollApp.instance.getClass();
        if (VVPollApp.getBooleanPref("CTAutoRefreshFeed")) {
            VVPollApp.instance.getClass();
            VVPollApp.setAutoRefreshFeed(false);
        }
        return nb.y_2.a;
    }
}
