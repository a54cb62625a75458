/*
 * Application class that stores itself in a static field on creation, sets the default locale,
 * sets Glide's view tag, loads the default SharedPreferences and installs a crash handler. The
 * static preference helpers all read and write that one prefs object, so they work only after
 * onCreate has assigned it. Session preferences are built lazily on first request. The cache
 * directory prefers external storage, with internal fallbacks, and a repeating alarm can be
 * scheduled for the message receiver. On an uncaught exception the handler logs it, opens an error
 * screen and ends the process.
 */
package com.miraren;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import coroutines.CoroutineLauncher;
import imageloader.GlideConfig;
import app.model.ConfigManager;
import app.model.SessionManager;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.request.target.ViewTarget;
import com.miraren.receiver.MsgAlarmReceiver;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class VVPollApp extends MultiDexApplication {

    /**
     * Assigned in onCreate right after the superclass call; getCacheDir, getSessionPrefs and
     * isServiceRunning read it.
     */
    public static VVPollApp instance;

    /**
     * Set only in onCreate's first-initialization branch; every static getter and setter below
     * uses it.
     */
    public static SharedPreferences prefs;

    public int launchCount = 0;

    public final HashMap<String, Long> timestamps = new HashMap<>();

    /**
     * Session preferences, created on first use
     */
    public SessionManager sessionPrefs;

    public final void scheduleAlarmReceiver(long intervalMillis) {
        try {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this, MsgAlarmReceiver.class);

            // Request code 0 and the same intent give the same PendingIntent on each call, so
            // cancel removes the earlier alarm and repeated calls replace it rather than stack.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (alarmManager != null) {
                alarmManager.cancel(alarmIntent);
            }

            if (alarmManager != null) {
                // First fires ALARM_INTERVAL from now on the elapsed-since-boot clock, waking the
                // device, then repeats roughly every intervalMillis, since inexact alarms may be
                // batched by the system.
                alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AppConstants.ALARM_INTERVAL, intervalMillis, alarmIntent);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("App scheduleAlarmReceiver error :", e, true);
        }
    }

    /**
     * Tries the external Android/data/package/cache folder when storage is mounted and the folder
     * exists or can be created, then the platform's internal cache dir, then files/cache. The last
     * fallback only builds the path and does not create the folder.
     */
    @Override
    public final File getCacheDir() {
        Context context = VVPollApp.instance.getApplicationContext();
        File cacheDir = null;

        String state = "";
        try {
            // A NullPointerException leaves state empty, which counts as not mounted.
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }

        if (Environment.MEDIA_MOUNTED.equals(state)) // We can read and write the media
        {
            cacheDir = new File(new File(new File(android.os.Environment.getExternalStorageDirectory(), "Android"), "data"), context.getPackageName());
            cacheDir = new File(cacheDir, "cache");

            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs())
                    cacheDir = null; //Device would be writable but no memory to create the directory.
            }
        }

        if (cacheDir == null) {
            cacheDir = super.getCacheDir();
        }

        if (cacheDir == null) // No cache directory in internal storage or sdcard.
        {
            cacheDir = new File(VVPollApp.instance.getApplicationContext().getFilesDir().getPath() + "/cache/");
        }

        return cacheDir;
    }

    public final SessionManager getSessionPrefs() {
        // Built once and then reused; its context, its private SessionPref preferences and a
        // single shared editor are all set before it is returned.
        if (sessionPrefs == null) {
            // Establish a connection to the application context
            Context context = instance.getApplicationContext();
            sessionPrefs = new SessionManager();

            // Set the application context for session preferences
            sessionPrefs.context = context;

            // Get the SharedPreferences instance with the name
            sessionPrefs.prefs = context.getSharedPreferences("SessionPref", Context.MODE_PRIVATE);

            // Create an Editor object for making changes to SharedPreferences
            sessionPrefs.editor = sessionPrefs.prefs.edit();
        }
        return sessionPrefs;
    }

    /**
     * Executed when the application is first created. Sets the default locale,
     * the Glide request tag, the preferences and crash handling.
     */
    @Override
    public final void onCreate() {
        super.onCreate();

        // Assign the current application instance
        instance = this;

        // Set Default Locale to English (US)
        Locale loc = new Locale("en", "US");
        Locale.setDefault(loc);

        getBaseContext().getResources().getConfiguration();

        // The Glide request tag id may only be set once
        if (!GlideConfig.initialized) {
            // Use a dedicated view tag id for Glide requests
            ViewTarget.setTagId(R.id.glide_request);

            // Load the default shared preferences
            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            // Make sure the AsyncTask class is loaded on the main thread
            try {
                // Any Throwable is swallowed, so a failed class load cannot stop startup.
                Class.forName("android.os.AsyncTask");
            } catch (Throwable ignore) {
            }

            // Set default exception handler
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        } else {
            // checkArgument with false always throws IllegalArgumentException, so on this path
            // prefs and the crash handler are not set.
            Preconditions.checkArgument(false, "You cannot set the tag id more than once or change the tag id after the first request has been made");
        }
    }

    // Closes the database when the application terminates
    @Override
    public final void onTerminate() {
        super.onTerminate();

        // Close the database
        AppDatabase appDatabase = AppDatabase.getInstance();
        // Locks on the shared database object, so that closing the database and nulling the field
        // cannot interleave with other code synchronized on it.
        synchronized (appDatabase) {
            SQLiteDatabase database = appDatabase.database;
            if (database != null && database.isOpen()) {
                appDatabase.database.close();
                appDatabase.database = null;
            }
        }

        // After the database is closed, a shutdown job is launched on AnalyticsTracker's scope.
        CoroutineLauncher.launch(AnalyticsTracker.scope, null, new FirebaseEventLoggerShutdown(2, null), 3);
    }

    // UncaughtExceptionHandler implementation for handling uncaught exceptions across the app
    public final Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
        // Being a field initializer, the handler exists before onCreate installs it as the default
        // uncaught exception handler.
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            try {
                StringBuilder exceptionString = new StringBuilder();
                // The report joins the thread name and the full stack trace, and the text search
                // below runs over this string.
                exceptionString.append("Crash Report Thread:").append(thread.getName())
                        .append(" Exception:").append(Log.getStackTraceString(throwable));
                String errorReport = exceptionString.toString();

                // Log the uncaught exception
                ActivityLogger.logErrorReport("Crash Report :", throwable, true);

                // Intent to start the exception handling activity
                Intent intent;

                // Check if the exception is caused by a WebView compatibility issue
                if (errorReport.contains("Error inflating class com.miraren.widget.MessageWebView")) {
                    // Start UpdateOtherAppsActivity if WebView issue is detected
                    intent = new Intent(VVPollApp.this, UpdateOtherAppsActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context, not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    // Start custom exception handling activity for other crashes
                    intent = new Intent(VVPollApp.this, ForceCloseExceptionHandlingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only this screen receives the report, under the "error" extra; the WebView
                    // screen gets no extra.
                    intent.putExtra("error", errorReport);
                }

                // Start the appropriate activity
                startActivity(intent);

                // Force close the app after handling the exception
                System.exit(0);
            } catch (Exception e) {
                // If building or starting the intent fails, the error is logged and the handler
                // returns without exiting the process.
                ActivityLogger.logErrorReport("Global Exception handing error :", e, true);
            }
        }
    };

    /**
     * Parses versionName as a double, so "3.2" gives 3.2. Only a missing package falls back to 1;
     * a name that is not a plain decimal throws NumberFormatException out of this method.
     */
    public static double getAppVersion(Context context) {
        double version = 1;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            version = Double.valueOf(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            AppUtils.logThrowableGlobal(e);
        }

        return version;
    }

    public static void setRefreshDb(boolean isTrue) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("CTRefreshDB", isTrue);
        editor.apply();
    }

    public static void setCommName(String value) {
        setStringPref("CommName", value);
    }

    public static String getConfigUrl() {
        return prefs.getString("ConfigUrl", "");
    }

    public static void setConfigUrl(String value) {
        setStringPref("ConfigUrl", value);
    }

    public static void setMyCid(int cid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("myCID", cid);
        editor.apply();
    }

    public static String getCommName() {
        return prefs.getString("CommName", "");
    }

    /**
     * Shared writer for the string setters, using the same asynchronous apply.
     */
    public static void setStringPref(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static int getMyCid() {
        return prefs.getInt("myCID", 0);
    }

    public static void setGamesIndexFileTime(long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("CTLoadGamesIndexFileTime", value);
        editor.apply();
    }

    /**
     * A missing key returns the current time, so an unset timestamp reads as just now rather than
     * 0.
     */
    public static long getLongPref(String key) {
        return prefs.getLong(key, System.currentTimeMillis());
    }

    public static void setReferrerDirectCid(String value) {
        setStringPref("ReferrerDirectCID", value);
    }

    public static void setRegReqId(long value) {
        // setLongPref takes the value before the key, unlike setStringPref and setBooleanPref.
        setLongPref(value, "RegReqID");
    }

    public static void setRegReqStatus(String value) {
        setStringPref("RegReqStatus", value);
    }

    public static long getRegReqId() {
        // Returns 0 when unset; VPActivity treats 0 as no existing request and opens a new
        // registration.
        return prefs.getLong("RegReqID", 0);
    }

    public static String getReferrerCid() {
        return prefs.getString("ReferrerCID", "");
    }

    public static String getRegReqStatus() {
        // Returns an empty string when unset; VPActivity compares the value with STATUS_NONE,
        // ignoring case.
        return prefs.getString("RegReqStatus", "");
    }

    public static void setAutoRefreshFeed(boolean value) {
        setBooleanPref("CTAutoRefreshFeed", value);
    }

    public static boolean getBooleanPref(String key) {
        // A missing key reads as false.
        return prefs.getBoolean(key, false);
    }

    public static String getCommNativeName() {
        return prefs.getString("CommNativeName", "");
    }

    public static void setBooleanPref(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setCommNativeName(String value) {
        setStringPref("CommNativeName", value);
    }

    public static ThreeStrings getCampaign() {
        ThreeStrings feedObserver = new ThreeStrings();

        try {
            Gson gson = new Gson();
            // With nothing stored, the default is a serialized fresh ThreeStrings. If parsing
            // throws, that fresh object is returned.
            String json = prefs.getString("CTCampaign", gson.toJson(feedObserver));
            feedObserver = gson.fromJson(json, ThreeStrings.class);
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
        }

        return feedObserver;
    }

    public static void setLongPref(long value, String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void setReferrerCid(String value) {
        setStringPref("ReferrerCID", value);
    }

    public static void setReferrerPath(String value) {
        setStringPref("ReferrerPath", value);
    }

    public static String getResourceUrlPrefix() {
        return prefs.getString("ResourceUrlPrefix", "");
    }

    public static void setMsgLang(String value) {
        setStringPref("MsgLang", value);
    }

    public static String getMsgLang() {
        // The default is read from the loaded config on every call, so that config must be present
        // whenever no value is stored.
        return prefs.getString("MsgLang", ConfigManager.getInstance().config.DefaultLanguage);
    }

    public static String getBlockedProfiles() {
        return prefs.getString("BlockedProfiles", "");
    }

    public static void setPullToRefresh(boolean isRefresh) {
        setBooleanPref("CTPullToRefresh", isRefresh);
    }

    /**
     * Compares the fully qualified class name with each running service reported by
     * ActivityManager; a null manager or any exception gives false.
     */
    public static boolean isServiceRunning(String serviceClassName) {
        boolean isRunning = false;
        try {
            Context context = VVPollApp.instance.getApplicationContext();

            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            if (manager != null) {
                for (ActivityManager.RunningServiceInfo service : manager
                        .getRunningServices(Integer.MAX_VALUE)) {
                    if (serviceClassName.equals(service.service.getClassName())) {
                        isRunning = true;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
        }

        return isRunning;
    }

    public static String getMenuEnglishName() {
        return prefs.getString("MenuEnglishName", "");
    }

    public static void setMenuGujaratiName(String value) {
        setStringPref("MenuGujaratiName", value);
    }

    public static boolean isStopNative() {
        return prefs.getBoolean("StopNative", false);
    }
}
