/*
 * Runs one user-activity analytics event as a coroutine body. It either always logs, or, when
 * dailyOnly is set, logs at most once per calendar day. The logging itself happens in
 * LogEventInfoSuspend, launched on the IO dispatcher in AnalyticsTracker's scope, while this body
 * decides whether to launch and records the day. Any exception is reported through
 * AnalyticsTracker.logException with the event name.
 */
package com.miraren;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.Calendar;
import java.util.Map;

@DebugMetadata(f = "FirebaseEventLogger.kt", l = {}, m = "invokeSuspend", c = "com.miraren.FirebaseEventLogger$logUserActivity$1")
public final class LogUserActivityTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean dailyOnly;
    public final String eventName;
    public final Map<String, Object> params;
    public final boolean forceLog;

    public LogUserActivityTask(boolean dailyOnly, String eventName, Map<String, ? extends Object> params, boolean forceLog, Continuation<? super LogUserActivityTask> continuation) {
        super(2, (Continuation) continuation);
        this.dailyOnly = dailyOnly;
        this.eventName = eventName;
        this.params = (Map<String, Object>) params;
        this.forceLog = forceLog;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Copies all four fields into a fresh instance bound to the new continuation, so each run
        // has its own state.
        return (Continuation<Unit>) (Continuation) new LogUserActivityTask(this.dailyOnly, this.eventName, this.params, this.forceLog, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds that fresh instance and runs its body at once, with Unit as the resumed value.
        return ((LogUserActivityTask) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value carries a failure, before any work is done.
        ResultKt.throwOnFailure(obj);
        try {
            if (this.dailyOnly) {
                VVPollApp instance = VVPollApp.instance;
                String str = this.eventName;
                // The event name doubles as the pref key holding the start-of-day millis of the
                // last daily log.
                long longPref = instance.getLongPref(str);
                long startOfDayMillis = AppUtils.getStartOfDayMillis(Calendar.getInstance());
                // Launches only when online and the stored day differs from today; if the stored
                // value equals today's start, it falls through and returns Unit without logging.
                if (!(!AppUtils.isNetworkConnected() || longPref == startOfDayMillis)) {
                    // Null params are replaced by kotlin.collections.MapsKt.emptyMap().
                    Map map = this.params != null ? this.params : kotlin.collections.MapsKt.emptyMap();
                    coroutines.CoroutineLauncher.launch(AnalyticsTracker.scope, kotlinx.coroutines.Dispatchers.getIO(), (Function2) new LogEventInfoSuspend(map, this.eventName, this.forceLog, null), 2);
                    // The day is recorded after the launch, so an exception from launch leaves it
                    // unchanged and a later call can try again.
                    VVPollApp.instance.setLongPref(startOfDayMillis, str);
                    return Unit.INSTANCE;
                }
            } else {
                Map map = this.params != null ? this.params : kotlin.collections.MapsKt.emptyMap();
                coroutines.CoroutineLauncher.launch(AnalyticsTracker.scope, kotlinx.coroutines.Dispatchers.getIO(), (Function2) new LogEventInfoSuspend(map, this.eventName, this.forceLog, null), 2);
                return Unit.INSTANCE;
            }
        } catch (Exception e) {
            String message = "logUserActivity error: " + this.eventName;
            Context applicationContext = VVPollApp.instance.getApplicationContext();
            AnalyticsTracker.INSTANCE.logException(applicationContext, message, e, true);
        }
        return Unit.INSTANCE;
    }
}
