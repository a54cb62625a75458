/*
 * Runs as a one-shot body: invokeSuspend passes $result to nb.m_2.b, then hands
 * AnalyticsTracker.dispatcher and a new ProcessQueuedEventsCoroutine to mc.g_2.b, and returns
 * nb.y_2.a. create builds a fresh instance for each run, and invoke chains create into
 * invokeSuspend.
 */
package com.miraren;

@tb.e_2(c = "com.miraren.FirebaseEventLogger$initializeAnalytics$1", f = "FirebaseEventLogger.kt", l = {}, m = "invokeSuspend")
public final class AnalyticsInitCoroutine1 extends tb.i_2 implements ac.p_2 {

    public AnalyticsInitCoroutine1(int arity, rb.e_2 completion) {
        super(arity, completion);
    }

    @Override
    public final rb.e_2<nb.y_2> create(Object value, rb.e_2<?> completion) {
        // The value argument is ignored. Each call yields a new instance bound only to the given
        // completion.
        return (rb.e_2<nb.y_2>) (rb.e_2) new AnalyticsInitCoroutine1(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope is cast to mc.f0_2, so any other type throws ClassCastException before the
        // body runs.
        return ((AnalyticsInitCoroutine1) (Object) create((mc.f0_2) scope, (rb.e_2) completion)).invokeSuspend(nb.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        nb.m_2.b($result);

        mc.g_2.b(AnalyticsTracker.dispatcher, null, new ProcessQueuedEventsCoroutine(2, null), 3);

        return nb.y_2.a;
    }
}
