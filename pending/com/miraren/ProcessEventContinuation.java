/*
 * Logs one analytics event from a coroutine. The lambda captures an event name and a parameter
 * map; when it runs, it converts the map into a Bundle and passes both to the shared
 * FirebaseAnalytics instance in AnalyticsTracker. The coroutine runtime calls create to get a
 * fresh instance bound to its completion, and invoke runs that instance at once through
 * invokeSuspend. Any Exception raised while building or logging the event is recorded through the
 * shared Crashlytics instance and does not propagate.
 */
package com.miraren;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
        f = "FirebaseEventLogger.kt",
        l = {},
        m = "invokeSuspend",
        c = "com.miraren.FirebaseEventLogger$processEvent$2"
)
public final class ProcessEventContinuation extends SuspendLambda implements Function2 {
    public final String eventName;
    public final Map<String, Object> params;

    public ProcessEventContinuation(final String eventName, final Map<String, ? extends Object> params, final Continuation<? super ProcessEventContinuation> completion) {
        // Arity 2 matches Function2: the receiver scope plus the continuation.
        super(2, (Continuation) completion);
        this.eventName = eventName;
        this.params = (Map<String, Object>) params;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
        // The new instance carries the same captured name and map, so each run works on its own
        // object tied to the supplied completion.
        return (Continuation<Unit>) (Continuation) new ProcessEventContinuation(this.eventName, this.params, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ProcessEventContinuation) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, so the conversion only runs on a
        // normal start.
        ResultKt.throwOnFailure(result);
        Unit outcome = null;
        try {
            FirebaseAnalytics firebaseAnalytics = AnalyticsTracker.firebaseAnalytics;
            // When analytics has not been set, nothing is logged and the method returns null, not
            // Unit.
            if (firebaseAnalytics != null) {
                String name = this.eventName;
                Map<String, Object> params = this.params;
                Bundle paramsBundle = new Bundle();

                // Types other than the five checked fall through to toString, so a Float 1.5f is
                // sent as the string "1.5". A null value throws NullPointerException at toString;
                // the catch records it, and the event is never logged.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        paramsBundle.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        paramsBundle.putInt(key, ((Number) value).intValue());
                    } else if (value instanceof Long) {
                        paramsBundle.putLong(key, ((Number) value).longValue());
                    } else if (value instanceof Double) {
                        paramsBundle.putDouble(key, ((Number) value).doubleValue());
                    } else if (value instanceof Boolean) {
                        paramsBundle.putBoolean(key, (Boolean) value);
                    } else {
                        paramsBundle.putString(key, value.toString());
                    }
                }

                firebaseAnalytics.logEvent(name, paramsBundle);
                outcome = Unit.INSTANCE;
            }
            return outcome;
        } catch (Exception error) {
            FirebaseCrashlytics crashlytics = AnalyticsTracker.crashlytics;
            if (crashlytics != null) {
                crashlytics.recordException(error);
                outcome = Unit.INSTANCE;
            }
            return outcome;
        }
    }
}
