/*
 * Coroutine body that builds an analytics parameter map and logs it under eventName. The map
 * starts with device brand and model, then adds the community id and profile fields if they are
 * available, and finally the caller's extras. create and invoke each build a fresh instance.
 * invokeSuspend never suspends, so one invoke call logs the whole event.
 */
package com.miraren;

import android.content.Context;
import android.os.Build;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.LinkedHashMap;
import java.util.Map;

import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;

/* compiled from: FirebaseEventLogger.kt */
@DebugMetadata(c = "com.miraren.FirebaseEventLogger$logEventInfo$1", f = "FirebaseEventLogger.kt", l = {}, m = "invokeSuspend")
public final class LogEventInfoSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    // Adds p_id only when this is true and a logged-in member's profile is found.
    public final boolean includeProfileId;
    public final String eventName;
    public final Map<String, Object> extras;

    // Arity 2 matches Function2. The extras map is stored by reference and cast to Object values.
    public LogEventInfoSuspend(Map<String, ? extends Object> map, String str, boolean z, Continuation<? super LogEventInfoSuspend> continuation) {
        super(2, (Continuation) continuation);
        this.extras = (Map<String, Object>) map;
        this.eventName = str;
        this.includeProfileId = z;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each create returns a new lambda holding the same three arguments and the given
        // continuation.
        return (Continuation<Unit>) (Continuation) new LogEventInfoSuspend(this.extras, this.eventName, this.includeProfileId, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((LogEventInfoSuspend) (Object) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before any map is built.
        ResultKt.throwOnFailure(result);
        try {
            // linkedMapOf keeps insertion order. For example, BRAND "acme" and MODEL "X1" give
            // brand_model "acme X1".
            LinkedHashMap map = kotlin.collections.MapsKt.linkedMapOf(new kotlin.Pair<>("brand", Build.BRAND), new kotlin.Pair<>("brand_model", Build.BRAND + ' ' + Build.MODEL));
            String index = ConfigManager.getInstance().config.Index;
            // comm_id is added only when the config Index is non-empty, and CommunityID is
            // converted to a string.
            if (index.length() > 0) {
                map.put("comm_id", String.valueOf(ConfigManager.getInstance().config.CommunityID));
            }
            if (AppUtils.isMemberLoggedIn()) {
                ProfileRepository instance = ProfileRepository.getInstance();
                ProfileInfo profile = instance.getProfile();
                // A null profile skips gender, marital_status and p_id, but the event is still
                // logged.
                if (profile != null) {
                    boolean withProfileId = this.includeProfileId;
                    map.put("gender", profile.Gender);
                    map.put("marital_status", profile.MaritalStatus);
                    if (withProfileId) {
                        map.put("p_id", String.valueOf(profile.ProfileID));
                    }
                }
            }
            // Extras are added last, so a caller key such as "brand" replaces the value built
            // above.
            map.putAll(this.extras);
            AnalyticsTracker.INSTANCE.logEvent(this.eventName, map);
        } catch (Exception e) {
            Context applicationContext = VVPollApp.instance.getApplicationContext();
            AnalyticsTracker.INSTANCE.logException(applicationContext, "logEventInfo error: " + this.eventName, e, true);
        }
        return Unit.INSTANCE;
    }
}
