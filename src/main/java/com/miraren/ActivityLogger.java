/*
 * Static helpers that send analytics events and error reports. Event helpers put a "view" entry in
 * a params map and pass it to logUserActivity. That method launches a LogUserActivityTask on
 * AnalyticsTracker.scope with the IO dispatcher, so the logging runs after the call returns and
 * off the calling thread. logAction and logWrongConfig call AnalyticsTracker.INSTANCE.logEvent
 * directly on the caller's thread. Errors go through logErrorReport to
 * AnalyticsTracker.INSTANCE.logException, using the application context from VVPollApp.instance.
 */
package com.miraren;

import android.content.Context;

import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class ActivityLogger {

    /**
     * The "view" value is the simple class name of the passed context, for example "MainActivity".
     * countPerDay is always false from this path.
     */
    public static void logActivityEvent(Context activity, String event, boolean capitalize) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("view", activity.getClass().getSimpleName());
            logUserActivity(event, params, capitalize, false);
        } catch (Exception e2) {
            ActivityLogger.logErrorReport("LogActivityEvent error :", e2, true);
        }
    }

    /**
     * @param sourceClass      the class the event comes from
     * @param methodTag        such as onViewClicked, connectedOrgDropdown etc.
     * @param destinationClass the class whose name is used for the event name
     */
    public static void logClassEvent(
            Class sourceClass, String methodTag, Class destinationClass) {

        // A null methodTag becomes "", so logEvent adds no suffix. A null class throws here,
        // before logEvent's try is reached.
        logEvent(sourceClass.getSimpleName(),
                methodTag != null ? methodTag : "",
                destinationClass.getSimpleName());
    }

    /**
     * @param methodTag such as onViewClicked, connectedOrgDropdown etc.
     */
    public static void logEvent(String logTag, String methodTag, String message) {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // With logTag "Home" and methodTag "onViewClicked", view becomes "Home_onViewClicked";
            // with an empty methodTag it stays "Home". The event name gets the prefix, so message
            // "Feed" becomes "ct_Feed".
            params.put("view", logTag.concat(methodTag.length() != 0 ? "_".concat(methodTag) : ""));
            logUserActivity("ct_".concat(message), params, true, false);
        } catch (Exception e2) {
            ActivityLogger.logErrorReport("LogActivityEvent error :", e2, true);
        }
    }

    public static void logUserActivity(String event, Map params, boolean capitalize, boolean countPerDay) {
        try {
            CoroutineScope scope = AnalyticsTracker.scope;
            // The task is only launched, not awaited. The catch sees only failures to launch, not
            // failures inside the task.
            CoroutineLauncher.launch(scope, Dispatchers.getIO(),
                    (kotlin.jvm.functions.Function2) new LogUserActivityTask(capitalize, event, params, countPerDay, null), 2);
        } catch (Exception e) {
            // The event name is put in front of the message so the report shows which event
            // failed.
            logError(event + " LogUserActivity error :", e);
        }
    }

    /**
     * Logs on the calling thread with a single "action" entry; unlike the helpers around it, this
     * one has no try.
     */
    public static void logAction(String methodTag, String action) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("action", action);
        AnalyticsTracker.INSTANCE.logEvent(methodTag, params);
    }

    public static void logUserActivityWithContext(String methodTag, String message) {
        try {
            Context context = VVPollApp.instance.getApplicationContext();
            CoroutineScope scope = AnalyticsTracker.scope;
            // Uses the same scope and dispatcher as logUserActivity, but passes the application
            // context to MessageLogTask instead of a params map.
            CoroutineLauncher.launch(scope, Dispatchers.getIO(),
                    new MessageLogTask(methodTag, message, context, null), 2);
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
        }
    }

    /**
     * Always reports with isException set to true.
     */
    public static void logError(String postfixLogString, Exception e) {
        logErrorReport(postfixLogString, e, true);
    }

    public static void logErrorReport(String postfixLogString, Throwable e, boolean isException) {
        // The context is read before the try, so only failures inside logException are caught and
        // passed to AppUtils.logThrowableGlobal.
        Context context = VVPollApp.instance.getApplicationContext();
        try {
            AnalyticsTracker.INSTANCE.logException(context, postfixLogString, e, isException);
        } catch (Exception hostException) {
            AppUtils.logThrowableGlobal(hostException);
        }
    }

    public static void logWrongConfig(int currentCID, int responseCID) {
        // Example: currentCID 5 and responseCID 7 give the action "Current CID=5,Response CID=7".
        logAction("Wrong Config response From Server:",
                "Current CID=" + currentCID
                        + ",Response CID=" + responseCID);
    }

    public static void logDDValuesFailed(Context activity) {
        try {
            // The action names the failing screen, for example "Activity:SettingsActivity".
            String action = ("Activity:" + activity.getClass().getSimpleName());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            ActivityLogger.logAction("DDValues Failed to load", action);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("trackDDValuesFailed error :", e, true);
        }
    }
}
