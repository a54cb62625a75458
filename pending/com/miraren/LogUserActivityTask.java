package com.miraren;

import android.content.Context;

import java.util.Calendar;
import java.util.Map;

@tb.e_2(f = "FirebaseEventLogger.kt", l = {}, m = "invokeSuspend", c = "com.miraren.FirebaseEventLogger$logUserActivity$1")
public final class LogUserActivityTask extends tb.i_2 implements ac.p_2 {
    public final boolean dailyOnly;
    public final String eventName;
    public final Map<String, Object> params;
    public final boolean forceLog;

    public LogUserActivityTask(boolean dailyOnly, String eventName, Map<String, ? extends Object> params, boolean forceLog, rb.e_2<? super LogUserActivityTask> continuation) {
        super(2, (rb.e_2) continuation);
        this.dailyOnly = dailyOnly;
        this.eventName = eventName;
        this.params = (Map<String, Object>) params;
        this.forceLog = forceLog;
    }

    @Override
    public final rb.e_2<nb.y_2> create(Object value, rb.e_2<?> continuation) {
        // Each invocation builds a fresh task carrying the same four values.
        return (rb.e_2<nb.y_2>) (rb.e_2) new LogUserActivityTask(this.dailyOnly, this.eventName, this.params, this.forceLog, (rb.e_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LogUserActivityTask) (Object) create((mc.f0_2) scope, (rb.e_2) continuation)).invokeSuspend(nb.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        nb.m_2.b(obj);
        try {
            if (this.dailyOnly) {
                VVPollApp instance = VVPollApp.instance;
                String str = this.eventName;
                long longPref = instance.getLongPref(str);
                long startOfDayMillis = AppUtils.getStartOfDayMillis(Calendar.getInstance());
                // The event is logged only when online and the stored day start differs from
                // today's. Offline calls leave the stored value alone, so a later online call on
                // the same day still logs.
                if (!(!AppUtils.isNetworkConnected() || longPref == startOfDayMillis)) {
                    // Null params are replaced by ob.x_2.i.
                    Map map = this.params != null ? this.params : ob.x_2.i;
                    mc.g_2.b(AnalyticsTracker.scope, tc.b_2.k, new LogEventInfoSuspend(map, this.eventName, this.forceLog, null), 2);
                    // The day is recorded right after the event is handed off, not after it is
                    // sent, so a failed send is not retried that day.
                    VVPollApp.instance.setLongPref(startOfDayMillis, str);
                    return nb.y_2.a;
                }
            } else {
                Map map = this.params != null ? this.params : ob.x_2.i;
                mc.g_2.b(AnalyticsTracker.scope, tc.b_2.k, new LogEventInfoSuspend(map, this.eventName, this.forceLog, null), 2);
                return nb.y_2.a;
            }
        } catch (Exception e) {
            // Any exception is reported, and the task still completes normally.
            String b2 = "logUserActivity error: " + this.eventName;
            Context applicationContext = VVPollApp.instance.getApplicationContext();
            AnalyticsTracker.logError(applicationContext, b2, e, true);
        }
        return nb.y_2.a;
    }
}
