package com.miraren;

import android.content.Context;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;

/* compiled from: FirebaseEventLogger.kt */
@tb.e_2(c = "com.miraren.FirebaseEventLogger$logEventInfo$1", f = "FirebaseEventLogger.kt", l = {}, m = "invokeSuspend")
public final class LogEventInfoSuspend extends tb.i_2 implements ac.p_2 {
    public final boolean includeProfileId;
    public final String eventName;
    public final Map<String, Object> extras;

    // Coroutine body that adds device and profile attributes to an event before tracking it.
    public LogEventInfoSuspend(Map<String, ? extends Object> map, String str, boolean z, rb.e_2<? super LogEventInfoSuspend> continuation) {
        super(2, (rb.e_2) continuation);
        this.extras = (Map<String, Object>) map;
        this.eventName = str;
        this.includeProfileId = z;
    }

    @Override
    public final rb.e_2<nb.y_2> create(Object obj, rb.e_2<?> continuation) {
        // Each run gets a fresh instance holding the same captured arguments.
        return (rb.e_2<nb.y_2>) (rb.e_2) new LogEventInfoSuspend(this.extras, this.eventName, this.includeProfileId, (rb.e_2) continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((LogEventInfoSuspend) (Object) create((mc.f0_2) coroutineScope, (rb.e_2) continuation)).invokeSuspend(nb.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        nb.m_2.b(result);
        try {
            // Base parameters: with Build.BRAND "b" and Build.MODEL "m", this gives brand "b" and
            // brand_model "b m".
            LinkedHashMap map = ob.g0_2.g(new nb.k_2<>("brand", Build.BRAND), new nb.k_2<>("brand_model", Build.BRAND + ' ' + Build.MODEL));
            String index = ConfigManager.getInstance().config.Index;
            // comm_id is added only when the config Index is non-empty. A null Index throws here
            // and is handled by the catch below.
            if (index.length() > 0) {
                map.put("comm_id", String.valueOf(ConfigManager.getInstance().config.CommunityID));
            }
            if (CTUtils.isMemberLoggedIn()) {
                ProfileRepository instance = ProfileRepository.getInstance();
                ProfileInfo profile = instance.getProfile();
                // gender and marital_status require a logged-in member with a loaded profile. p_id
                // is additionally gated on includeProfileId.
                if (profile != null) {
                    boolean withProfileId = this.includeProfileId;
                    map.put("gender", profile.Gender);
                    map.put("marital_status", profile.MaritalStatus);
                    if (withProfileId) {
                        map.put("p_id", String.valueOf(profile.ProfileID));
                    }
                }
            }
            // Extras are merged last, so a caller key such as "brand" overrides the computed
            // value.
            map.putAll(this.extras);
            FirebaseEventLogger.trackEvent(this.eventName, map);
        } catch (Exception e) {
            Context applicationContext = VVPollApp.instance.getApplicationContext();
            FirebaseEventLogger.logError(applicationContext, "logEventInfo error: " + this.eventName, e, true);
        }
        return nb.y_2.a;
    }
}
