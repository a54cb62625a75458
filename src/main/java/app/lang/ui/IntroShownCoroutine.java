package app.lang.ui;

import ac.p_2;

import com.miraren.VVPollApp;

import mc.f0_2;

/**
 * Saves the current time as "LastAppIntroShown". The body never suspends, so it finishes within
 * one invokeSuspend call.
 */
@tb.e_2(c = "com.miraren.ui.CTIntroActivity$sendToAnotherActivity$1", f = "CTIntroActivity.kt", l = {}, m = "invokeSuspend")
public final class IntroShownCoroutine extends tb.i_2 implements p_2 {
    public IntroShownCoroutine(int arity, rb.e_2 continuation) {
        super(arity, continuation);
    }

    @Override // tb.i_2
    public final rb.e_2<nb.y_2> create(Object value, rb.e_2<?> continuation) {
        return (rb.e_2<nb.y_2>) (rb.e_2) new IntroShownCoroutine(2, continuation);
    }

    @Override // ac.p_2
    public final Object invoke(Object scope, Object continuation) {
        return ((IntroShownCoroutine) (Object) create((f0_2) scope, (rb.e_2) continuation)).invokeSuspend(nb.y_2.a);
    }

    @Override // tb.i_2
    public final Object invokeSuspend(Object result) {
        nb.m_2.b(result);
        VVPollApp.instance.getClass();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        return nb.y_2.a;
    }
}
