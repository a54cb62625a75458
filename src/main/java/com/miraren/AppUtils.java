/*
 * Static helpers for a community app on Android: date and time keys, query-string parsing and
 * building, login and membership gates, community switching, sharing, dialogs, bitmap shaping and
 * small view tweaks. The main shared state is the static progressDialog field. The network flows
 * (shareAppInvite, shareMessageWithAppend, changeCommunity, changeCommunityForGuest,
 * sendVoteRequest) show it before they start, and the callbacks for the first three dismiss it
 * when their result arrives. A community switch runs from changeCommunity through
 * updateNewCommunityDetails into resetData, then either restarts the feed screen or broadcasts a
 * reload. A vote runs from showVoteDialog through parseQueryParams and, for plain votes,
 * encryptAes, then into sendVoteRequest.
 */
package com.miraren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.preference.CTPrefManager;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;

import app.model.ConfigManager;
import app.model.ImageTextPair;
import app.model.InstalledAppInfo;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.network.ApiRequest;
import app.network.CommunityChangeRequest;
import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.share.RatePromptHelper;
import app.share.ShareHelper;
import app.typography.LanguageTextFormatter;
import androidx.fragment.app.FragmentActivity;
import com.miraren.preference.NotificationHelper;
import base.BaseActivity;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.RequestOptions;
import launcher.IntentLauncher;

import java.util.TimeZone;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Groups static helpers; the only value kept between calls is the progressDialog field, and most
 * other state is read from or written to the app singleton, preferences and the config and profile
 * repositories.
 */
public final class AppUtils {
    /**
     * One progress dialog shared by every caller. showProgressDialog builds a new one only when
     * this is null or not showing, and dismissProgressDialog nulls it after dismissing. So a
     * second show call while one is visible is ignored, including its message, and callers must
     * pair each show with a dismiss.
     */
    public static ProgressDialog progressDialog;

    /**
     * Picks the shortest label that still identifies the moment, judged against the device's
     * current local time. The same calendar day gives only the hour. The same week of the same
     * year gives the weekday and hour. The same year gives the day, month and hour. Any other year
     * gives the day, month and year. Future dates follow the same rules.
     */
    public static String formatMessageDate(Date messageDate) {
        long currentMSTime = new Date().getTime();
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(currentMSTime);
        Calendar tempMessageTime = Calendar.getInstance();
        tempMessageTime.setTimeInMillis(messageDate.getTime());
        // The year test comes first because DAY_OF_YEAR and WEEK_OF_YEAR repeat every year. The
        // week check uses the default locale's calendar, so where a week starts depends on the
        // device's first-day-of-week setting.
        if (currentTime.get(Calendar.YEAR) == tempMessageTime.get(Calendar.YEAR)) {
            if (currentTime.get(Calendar.DAY_OF_YEAR) == tempMessageTime.get(Calendar.DAY_OF_YEAR)) //Today
                return new SimpleDateFormat("h a", Locale.getDefault()).format(messageDate);
            else if (currentTime.get(Calendar.WEEK_OF_YEAR) == tempMessageTime.get(Calendar.WEEK_OF_YEAR)) //This week
                return new SimpleDateFormat("EEE, h a", Locale.getDefault()).format(messageDate);
            else
                return new SimpleDateFormat("dd MMM, h a", Locale.getDefault()).format(messageDate);
        } else
            return new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(messageDate);
    }

    /**
     * Sends text straight to the WhatsApp package through ShareHelper. The phone value is handed
     * on for the helper to target a chat.
     */
    public static void shareViaWhatsApp(Context context, String alertTitle, String messText, String chooserTitle, String phone) {
        ShareHelper helper = new ShareHelper(context, alertTitle, messText, chooserTitle);
        helper.targetPackage = "com.whatsapp";
        helper.phone = phone;
        helper.shareText();
    }

    public static String buildCommunityUrl(String path) {
        SharedPreferences prefs = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE);
        return prefs.getString("MatProtocol", "https") + "://" + ConfigManager.getInstance().config.VPSite + "/" + path + "/Index.aspx";
    }

    /**
     * Copies the value stored under the new-registration key into the current registration key of
     * the FCM preference file. When no new value is stored, the current key is overwritten with an
     * empty string.
     */
    public static void moveFcmRegistrationId() {
        CTPrefManager pref = new CTPrefManager("CTFcmSettings");
        pref.setPref(pref.getPref("", "fcm_new_registration_id"), "fcm_registration_id");
    }

    /**
     * Lists every installed package as label, icon and package name by loading each label and icon
     * from the PackageManager. If any step throws, the error is logged and the entries gathered so
     * far are returned, so the list can be partial but is never null.
     */
    public static ArrayList getInstalledApps(UpdateOtherAppsActivity activity) {
        PackageManager packageManager;
        ArrayList installedAppsInfoArrayList = new ArrayList<>();
        try {
            packageManager = activity.getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo installedPackageInfo = packageInfoList.get(i);
                String label = installedPackageInfo.applicationInfo.loadLabel(packageManager).toString();
                Drawable icon = installedPackageInfo.applicationInfo.loadIcon(packageManager);
                String packageName = installedPackageInfo.applicationInfo.packageName;
                InstalledAppInfo installedAppInfo = new InstalledAppInfo(label, icon, packageName);
                installedAppsInfoArrayList.add(installedAppInfo);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTUtils getInstalledApps error:", e, true);
        }
        return installedAppsInfoArrayList;
    }

    /**
     * Switches local state to another community. It drops the cached ConfigManager instance,
     * resets language, first-run and stop flags, clears referrer and advert values and the rate
     * prompt, and stores the new name, id and config URL (BasePath + "Config.json"). It runs
     * resetData last. Any exception is logged, and the settings already applied stay in place.
     */
    public static void updateNewCommunityDetails(Context context, GetJSONResponseHelper.GetCommunityInfoResponse commInfo) {
        try {
            ConfigManager.instance = null;
            //reset language
            VVPollApp.setMsgLang("");
            //reset firstRun
            VVPollApp.setBooleanPref("FIRSTRUN", true);
            VVPollApp.setBooleanPref("StopNative", false);
            VVPollApp.setCommName(commInfo.Name);
            // The native name is only overwritten when the response carries a non-empty one, so an
            // empty value keeps whatever was stored before.
            if (commInfo.NativeName.length() != 0)
                VVPollApp.setCommNativeName(commInfo.NativeName);

            VVPollApp.setReferrerCid("");
            VVPollApp.setReferrerDirectCid("");
            VVPollApp.setReferrerPath("");
            VVPollApp.setMyCid(commInfo.ID);
            VVPollApp.setStringPref("AdvtID", "");
            VVPollApp.setLongPref(System.currentTimeMillis(), "PrefLastLocalFileSync");
            RatePromptHelper.resetRatePrefs();
            VVPollApp.setConfigUrl(commInfo.BasePath + "Config.json");
            // resetData clears the configuration preferences, the registration request values and
            // the profile singleton. It runs after the new community values are set, so anything
            // it clears stays cleared.
            resetData(context);  //delete common data and clear data files
        } catch (Exception e) {
            ActivityLogger.logErrorReport("updateNewCommunityDetails error:", e, true);
        }
    }

    /**
     * Returns 00:00:00.000 of the next day in the device's default time zone. Adding one day
     * first, then zeroing the time fields, means a call at any time today gives the same value.
     */
    public static long getTomorrowMidnightMillis() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        return tomorrow.getTimeInMillis();
    }

    /**
     * Tries the vnd.youtube scheme first so an installed app handles the id.
     * ActivityNotFoundException, thrown when nothing can handle that scheme, falls back to the
     * watch page on the web.
     */
    public static void openYoutubeVideo(Context context, String ytId) {
        IntentLauncher intentLauncher = new IntentLauncher(context);
        try {
            intentLauncher.openUri("vnd.youtube:" + ytId);
        } catch (ActivityNotFoundException e) {
            //Youtube app not installed
            intentLauncher.openUri("https://www.youtube.com/watch?v=" + ytId);
        }
    }

    /**
     * Linear search of the cached main categories, comparing each entry's "ID" with the given id
     * while ignoring case. It returns the first match, or null when the cache is empty or invalid
     * or nothing matches. A JSON error on a single entry ends the search and also yields null.
     */
    public static JSONObject getMainCategoryFromId(Context context, String businessMainCatId) {
        JSONObject mainCategoryObj;
        try {
            JSONArray mainCategoriesJsonArray = AppUtils.getBusinessMainCategories(context);
            for (int inner = 0; inner < mainCategoriesJsonArray.length(); inner++) {
                mainCategoryObj = mainCategoriesJsonArray.getJSONObject(inner);
                if (businessMainCatId.equalsIgnoreCase(mainCategoryObj.getString("ID"))) {
                    return mainCategoryObj;
                }
            }
        } catch (JSONException e) {
            ActivityLogger.logErrorReport(context.getClass().getSimpleName() + " getMainCategoryFromID JSON error :", e, true);
        }
        return null;
    }

    /**
     * Walks the view tree depth first. Each single-line EditText is made to wrap by turning off
     * horizontal scrolling and lifting the line limit. EditTexts whose input type has the
     * multi-line flag are left alone. Any exception stops the walk silently.
     */
    public static void makeEditTextsWrap(View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    makeEditTextsWrap(child);
                }
            } else if (v instanceof EditText) {
                //Not for multiline edittexts
                if ((((EditText) v).getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0) {
                    ((EditText) v).setHorizontallyScrolling(false);
                    ((EditText) v).setMaxLines(Integer.MAX_VALUE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    // ignore sec
    public static long minutesBetween(long start, long future) {
        // The difference is cut toward zero by integer division, so leftover seconds are dropped:
        // 150000 ms gives 2, and a start later than future gives zero or a negative count.
        long diff = future - start;
        return diff / (1000 * 60);
    }

    /**
     * Splits the raw encoded query on '&' and then on the first '=' inside each piece, decoding
     * names and values separately. Order is kept by the LinkedHashMap, and a repeated name keeps
     * its first position but takes the last value. For "a=1&b&c=x%20y" the result is {a=1, b=, c=x
     * y}. Opaque URIs such as mailto: and URIs without a query return an immutable empty map.
     */
    public static Map<String, String> parseQueryParams(Uri uri) {
        if (uri.isOpaque()) {
            return Collections.emptyMap();
        }
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptyMap();
        }
        Map<String, String> paramsMap = new LinkedHashMap<>();
        int start = 0;
        // A do-while runs at least once, so an empty query string still yields one entry with an
        // empty name and empty value. A trailing '&' ends the loop because start then equals the
        // length.
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;
            int separator = query.indexOf('=', start);
            // An '=' found after the current '&' belongs to a later piece. In that case the whole
            // piece is a name with an empty value: in "a&b=2", the first piece is a with value "".
            if (separator > end || separator == -1) {
                separator = end;
            }
            String name = query.substring(start, separator);
            String value;
            if (separator < end) {
                value = query.substring(separator + 1, end);
            } else {
                value = "";
            }
            paramsMap.put(Uri.decode(name), Uri.decode(value));
            start = end + 1;
        } while (start < query.length());
        return paramsMap;
    }

    /**
     * Key made of the local date and hour plus the index of the bucketSeconds-long slice within
     * the hour. At minute 37, second 20, with 300-second buckets, (37*60+20)/300 = 2240/300 = 7,
     * so the key ends in the hour digits followed by 7. Calls in the same slice share a key. A
     * bucketSeconds of zero throws ArithmeticException.
     */
    public static String getTimeBucketKey(int bucketSeconds) {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        return new SimpleDateFormat("yyyyMMddHH", Locale.getDefault()).format(now.getTime()) + String.valueOf((minute * 60 + second) / bucketSeconds);
    }

    /**
     * Ten characters, each drawn uniformly from lowercase a-z and 0-9 using java.util.Random.
     * Repeats are possible and not checked.
     */
    public static String generateRandomId() {
        String allowedChars = "abcdefghijklmnopqrstuvwxyz0123456789";
        int len = 10;
        String rnd = "";
        Random r = new Random();
        char[] buff = new char[len];
        for (int i = 0; i < len; i++) {
            int rndChar = r.nextInt(allowedChars.length());
            buff[i] = allowedChars.charAt(rndChar);
        }
        rnd = new String(buff);
        return rnd;
    }

    /**
     * Like getTimeBucketKey with ten-minute slices, but the hour uses the single-letter H pattern,
     * so hours before ten are not zero-padded. At 09:45 the key ends in "9" + "4" = "94", and at
     * 19:45 it ends in "194".
     */
    public static String getTenMinuteKey() {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.MINUTE);
        return new SimpleDateFormat("yyyyMMddH", Locale.getDefault()).format(now.getTime()) + String.valueOf(minute / 10);
    }


    /**
     * @param currentValue : current value to animate from
     * @param newValue     : new value to be animate to
     */
    public static AnimationSet createRotateAnimation(long duration, float currentValue, float newValue) {
        // Decelerates through a single rotation about the view's centre, because both pivots are
        // 0.5 relative to self. Fill-after is set on both the set and the inner animation, so the
        // view keeps the final angle instead of snapping back to currentValue.
        AnimationSet rotateAnimationSet = new AnimationSet(true);
        rotateAnimationSet.setInterpolator(new DecelerateInterpolator());
        rotateAnimationSet.setFillAfter(true);
        rotateAnimationSet.setFillEnabled(true);
        final RotateAnimation rotateAnimation = new RotateAnimation(currentValue,
                newValue, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(true);
        rotateAnimationSet.addAnimation(rotateAnimation);
        return rotateAnimationSet;
    }

    /**
     * Reads the default display through the application context's WindowManager, giving the width
     * in pixels in the current orientation. Any failure returns 0, which callers must treat as
     * unknown.
     */
    public static int getScreenWidth() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) VVPollApp.instance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Despite the variable name, the result is whole minutes: at 23:30:30 the gap to midnight is
     * 29.5 minutes, which is cut to 29. Errors are logged and return 0.
     */
    public static long getMinutesUntilMidnight() {
        try {
            long tomorrowMidnightMillis = getTomorrowMidnightMillis();
            long millisUntilMidnight = minutesBetween(System.currentTimeMillis(), tomorrowMidnightMillis);
            return millisUntilMidnight;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTUtils getTimeToLiveForSameDay error :", e, true);
            return 0;
        }
    }

    /**
     * Uri.parse only decides whether a query exists. The cut then uses the first '?' in the raw
     * string, so everything from the '?' onward, including any fragment, is dropped.
     */
    public static String stripQuery(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getEncodedQuery() == null)
            return url;

        int indexOfQuery = url.indexOf("?");
        return url.substring(0, indexOfQuery);
    }

    /**
     * Expects day/month/four-digit-year text parsed with the device locale. The year comes from a
     * Calendar in the default zone, and text that fails to parse is logged and returns 0.
     */
    public static int getYearFromDate(String dt) {
        int year = 0;
        try {
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            cal.setTime(formatter.parse(dt));
            year = cal.get(Calendar.YEAR);
        } catch (ParseException e) {
            ActivityLogger.logErrorReport("getYearFromDate" + dt + " Parse error :", e, true);
        }
        return year;
    }

    /**
     * Nothing happens when the given context cannot be traced to a live Activity, so an
     * application context never dismisses the dialog. IllegalArgumentException, raised when the
     * dialog's window is no longer attached, still clears the shared reference so the next show
     * creates a fresh dialog.
     */
    public static void dismissProgressDialog(Context context) {
        if (isContextInvalid(context))
            return;

        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (IllegalArgumentException e) {
            progressDialog = null;
        }
    }

    /**
     * Shares an invite using the V1 API URL from the current config.
     */
    public static void shareApp(Context context) {
        String configUrl = ConfigManager.getInstance().config.V1ApiUrl;
        shareAppInvite(context, configUrl);
    }

    /**
     * Shows the shared progress dialog, builds a built-in invite text with store links carrying
     * the community id as a referrer, then fetches community info. The callback dismisses the
     * dialog and sends either the server's ShareMessage or the built-in text to WhatsApp.
     */
    public static void shareAppInvite(final Context context, String v1ApiUrl) {
        showProgressDialog(context, "Loading.Please wait...");
        final String chooserTitle = "Share with friend via";
        final String appName = getAppName(context);
        final String alertTitle = appName + " App";
        final String message = "Inviting you to connect with\n\n" + VVPollApp.getCommName() + " Family\n\n" +
                "on " + getAppName(context) + ".\n\n" +
                "1. Family Tree\n" +
                "2. News\n" +
                "3. Business Directory\n\n" +
                "and much more !" +
                "\n\nDownload Android App\n" +
                "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&referrer=c%3D" + String.valueOf(ConfigManager.getInstance().config.CommunityID)
                + "\n\nDownload iPhone App\n" +
                "https://itunes.apple.com/in/app/example-app/idAPP_STORE_ID?" + "referrer=c%3D" + String.valueOf(ConfigManager.getInstance().config.CommunityID);


        new CommunityInfoFetcher(context, new CommunityInfoFetcher.CommunityInfoCallback() {
            @Override
            public void onResult(GetJSONResponseHelper.GetCommunityInfoResponse commProfile) {
                AppUtils.dismissProgressDialog(context);
                String tempMessage;
                // The server text is used only for a response with Status 1. The later length
                // check also falls back to the built-in text when that message is empty.
                if (commProfile != null && commProfile.Status == 1) {
                    tempMessage = commProfile.ShareMessage;
                } else {
                    tempMessage = message;
                }
                ActivityLogger.logActivityEvent(context, "ct_app_share", true);
                tempMessage = tempMessage.length() != 0 ? tempMessage : message;
                ShareHelper helper = new ShareHelper(context, alertTitle, tempMessage, chooserTitle);
                helper.targetPackage = "com.whatsapp";
                helper.shareText();
            }
        }).fetchCommunityInfo(v1ApiUrl, ConfigManager.getInstance().config.CommunityID, ConfigManager.getInstance().config.CommunityID != 0, false);
    }

    /**
     * True only when a session token exists and the registration status equals the active-member
     * type, ignoring case.
     */
    public static boolean isMemberLoggedIn() {
        return VVPollApp.instance.getSessionPrefs().hasToken() && VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.ACTIVE_MEMBER_TYPE);
    }

    /**
     * Login gate for opening screens. With no token, the first login step opens. With a token but
     * no active status, the app opens registration when no request id exists and the request
     * screen when one does. Only an active member gets true. The redirect target is read from the
     * bundle's "RedirectedActivity" and defaults to "ActiveUserCheck".
     */
    public static boolean checkLoginForActivity(Context context, Bundle bundle) {
        String completedActivity = "ActiveUserCheck";
        if (bundle != null) {
            completedActivity = bundle.getString("RedirectedActivity", "ActiveUserCheck");
        }
        if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
            //no register, no login
            CTNavigation.openLoginStepper(1, context, bundle, completedActivity);
            return false;
        } else if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.ACTIVE_MEMBER_TYPE)) {
            if (VVPollApp.getRegReqId() == 0) {
                CTNavigation.openRegistration(context, completedActivity);
            } else {
                CTNavigation.openRegRequest(context, completedActivity);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same three-state gate as checkLoginForActivity, but the feature name is the redirect target.
     * For "Age Wise List" with no token, an alert with a Login button is shown, with LoginCallback
     * attached as its listener, instead of going straight to login.
     */
    public static boolean checkLoginForFeature(Context context, String s) {
        if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
            //no register, no login
            AlertDialogHelper helper = new AlertDialogHelper(context);
            LoginCallback loginCallback = new LoginCallback(context, s);
            try {
                helper.listener = loginCallback;
            } catch (ClassCastException ex) {
            }

            if ("Age Wise List".equals(s)) {
                helper.showAlert("Age Wise List", "Please Login to see Age Wise List", "Login", "Cancel", true, false);
            } else {
                CTNavigation.openLoginStepper(1, context, null, s);
            }
            return false;
        } else if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.ACTIVE_MEMBER_TYPE)) {
            if (VVPollApp.getRegReqId() == 0) {
                CTNavigation.openRegistration(context, s);
            } else {
                CTNavigation.openRegRequest(context, s);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Treats a context as invalid when it cannot be unwrapped to an Activity, when that Activity
     * is destroyed or finishing, or when the check throws. Callers use it to skip UI work, such as
     * dismissing dialogs, on screens that are gone.
     */
    public static boolean isContextInvalid(Context context) {
        try {
            Context ctx = findActivityContext(context);
            if (ctx != null) {
                if (ctx instanceof Activity) {
                    if (((Activity) ctx).isDestroyed())
                        return true;
                    if (((Activity) ctx).isFinishing())
                        return true;
                }
            } else
                return true;
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * Checks the enabled state set at runtime for the KDOVP splash component. Only an explicit
     * ENABLED state counts: the default state, meaning whatever the manifest declares, returns
     * false.
     */
    public static boolean isKdovpAppEnabled(Context context) {
        ComponentName componentName = new ComponentName(context, "com.miraren.KDOVPSplashScreen");
        int state = context.getPackageManager().getComponentEnabledSetting(componentName);

        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /**
     * Returns the installed application's enabled flag, so an installed but disabled app also
     * gives false, and an unknown package gives false through NameNotFoundException. For any other
     * failure, it logs the error and scans the installed package list for an exact name match,
     * with an empty name giving false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e1) {
            boolean packageInstalledFlag;
            ActivityLogger.logErrorReport("CTUtils isAppInstalled error:", e1, true);
            if (packageName.length() != 0) {
                List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
                packageInstalledFlag = false;
                for (PackageInfo p : packInfos) {
                    if (p.packageName.equals(packageName)) {
                        packageInstalledFlag = true;
                        break;
                    }
                }
                return packageInstalledFlag;
            } else {
                packageInstalledFlag = false;
            }
            return packageInstalledFlag;
        }
    }

    /**
     * True when any network known to ConnectivityManager reports the CONNECTED state, whether or
     * not it is the active one. A missing service or an empty list gives false.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) VVPollApp.instance.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] allNetworkInfo = connectivity.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (NetworkInfo networkInfo : allNetworkInfo) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * When the StopNative flag is set, shows an unavailable dialog named after the current app
     * name and returns true so the caller can stop. Otherwise it returns false without any UI.
     */
    public static boolean showAppUnavailableIfNeeded(Context context) {
        if (VVPollApp.isStopNative()) {
            ApiErrorDialogs.showDialog(context, getAppName(context) + " is unavailable.", getAppName(context)
                    + " is unavailable at this time. Please check back after some time.", context.getResources().getString(R.string.ok), "", 11, false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * setPackage limits the broadcast to receivers inside this app's own package. The
     * reloadAllViews extra tells them to refresh everything.
     */
    public static void sendReloadBroadcast() {
        Intent i = new Intent(AppConstants.RELOAD_ACTION);
        i.setPackage(VVPollApp.instance.getPackageName());
        i.putExtra("reloadAllViews", true);
        VVPollApp.instance.getApplicationContext().sendBroadcast(i);
    }

    /**
     * Broader than isMemberLoggedIn: with a token, a pending registration request, meaning a
     * non-zero request id, also counts even when the status is not active.
     */
    public static boolean isActiveMember() {
        return VVPollApp.instance.getSessionPrefs().hasToken() && (VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.ACTIVE_MEMBER_TYPE)
                || VVPollApp.getRegReqId() != 0);
    }

    /**
     * AES/CBC with PKCS5 padding. The key's UTF-8 bytes are copied into a 16-byte array, cut when
     * longer and zero-filled when shorter, and that array is both key and IV. The ciphertext is
     * returned as Base64. Every checked failure is logged and returns an empty string, so callers
     * cannot tell a failure from a result by type alone.
     */
    public static String encryptAes(String plainText, String key) {

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            byte[] keyBytes = new byte[16];  //0 filled 16 bytes array created
            byte[] b = key.getBytes("UTF-8"); //convert key to array of bytes
            int len = b.length; // find length
            if (len > keyBytes.length) //if length of key bytes is greater than keyBytes length
                len = keyBytes.length; //clip the length

            System.arraycopy(b, 0, keyBytes, 0, len); //copy the key bytes to 16 bytes of keyBytes
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            // the key bytes also serve as the initialization vector
            IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encypt = cipher.doFinal(plainText.getBytes("UTF-8"));

            return Base64.encodeToString(encypt, Base64.NO_CLOSE);
        } catch (NoSuchAlgorithmException nsae) {
            ActivityLogger.logErrorReport("Encrypt NoSuchAlgorithmException error:", nsae, true);
        } catch (NoSuchPaddingException nspe) {
            ActivityLogger.logErrorReport("Encrypt NoSuchPaddingException error:", nspe, true);
        } catch (InvalidKeyException ike) {
            ActivityLogger.logErrorReport("Encrypt InvalidKeyException error:", ike, true);
        } catch (InvalidAlgorithmParameterException iape) {
            ActivityLogger.logErrorReport("Encrypt InvalidAlgorithmParameterException error:", iape, true);
        } catch (IllegalBlockSizeException ibse) {
            ActivityLogger.logErrorReport("Encrypt IllegalBlockSizeException error:", ibse, true);
        } catch (BadPaddingException bpe) {
            ActivityLogger.logErrorReport("Encrypt BadPaddingException error:", bpe, true);
        } catch (UnsupportedEncodingException bpe) {
            ActivityLogger.logErrorReport("Encrypt UnsupportedEncodingException error:", bpe, true);
        }
        return "";
    }

    /**
     * Compares the first three digits of the decimal id with the current CommunityID: 123456789
     * matches community 123. Zero returns false at once. Ids with fewer than three characters make
     * substring throw, and any thrown exception leaves the result false.
     */
    public static boolean isCurrentCommunityId(long id) {
        boolean isCurrComm = false;
        if (id == 0)
            return false;
        try {
            String s = String.valueOf(id).trim();
            String upper = s.substring(0, 3);
            int commId = ConfigManager.getInstance().config.CommunityID;
            if (commId == Integer.parseInt(upper)) {
                isCurrComm = true;
            }
        } catch (Exception e) {
        }
        return isCurrComm;
    }

    /**
     * Reads the first eight bytes of a random UUID's text as a little-endian long. Positive values
     * are halved until they have at most 15 digits. A seed of zero is replaced by a random value
     * from 100 to 899. The seed is then placed in front as seed * 10^15 plus that value: seed 123
     * gives 123000000000000000 + caseId. Negative values skip the loop and are added unchanged.
     */
    public static long generateUniqueId(int seed) {
        int set = 0;
        int limit = 1000;
        ByteBuffer buf = ByteBuffer.wrap(UUID.randomUUID().toString().getBytes());
        buf.order(ByteOrder.LITTLE_ENDIAN);
        long caseId = buf.getLong(set);
        while (caseId > 999999999999999L) {
            caseId = caseId >> 1;
        }
        if (seed == 0) {
            Random rand = new Random();
            seed = rand.nextInt(limit - 100) + 100;
        }
        try {
            // Appending fifteen zeros to the seed's text multiplies it by 10^15. A seed that makes
            // the number too large for a long fails to parse and drops to the catch branch, which
            // adds nothing to caseId.
            caseId = Long.parseLong(String.valueOf(seed) + "000000000000000") + caseId;
        } catch (Exception e) {
            caseId = Long.parseLong("0000000000000000") + caseId;
        }
        return caseId;
    }

    /**
     * True when the date falls on the current local calendar day. Year and day-of-year are both
     * compared so the same day in another year does not match. A null date is caught, logged and
     * gives false.
     */
    public static boolean isToday(Date date) {
        try {
            Calendar today = Calendar.getInstance();
            Calendar todayDate = Calendar.getInstance();
            todayDate.setTimeInMillis(date.getTime());
            return today.get(Calendar.YEAR) == todayDate.get(Calendar.YEAR)
                    && today.get(Calendar.DAY_OF_YEAR) == todayDate.get(Calendar.DAY_OF_YEAR);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("isTodayDate Error", e, true);
        }
        return false;
    }

    /**
     * Saves the language on the stored profile, then points the language manager at it and drops
     * its cached translations and transliteration map, so later lookups use the new language.
     */
    public static void changeLanguage(String lang) {
        ProfileInfo tempprofile = ProfileRepository.getInstance().getProfile();
        tempprofile.VPLanguage = lang;
        ProfileRepository.getInstance().saveProfile(tempprofile);
        CTLangManager.getInstance().language = lang;
        CTLangManager.getInstance().clear();
        CTLangManager.getInstance().transliterationMap = null;
    }

    /**
     * Matches the domain itself ignoring case, or any subdomain through a case-sensitive suffix:
     * "news.example.com" matches "example.com", while "badexample.com" does not, because of the
     * leading dot. A URL without a host throws inside and returns false.
     */
    public static boolean isHostMatchingDomain(String url, String domainName) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            return (host.endsWith("." + domainName) || host.equalsIgnoreCase(domainName));
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Shows the progress dialog and sends the change request. The response JSON is mapped onto the
     * community info type and applied through updateNewCommunityDetails before the dialog is
     * dismissed. A MessageFeedActivity restarts itself with its own intent, and any other screen
     * broadcasts a reload and opens the feed, clearing the screens above it. A synchronous failure
     * dismisses the dialog, clears the session and logs.
     */
    public static void changeCommunity(final int communityId, final Context context) {
        try {
            showProgressDialog(context, "Changing Community. Please wait...");
            CommunityChangeRequest commchange = new CommunityChangeRequest();
            try {
                commchange.listener = new CommunityChangeRequest.CommunityChangeCompleteListener() {
                    @Override
                    public void onCommunityChangeResponse(String result) {
                        GetJSONResponseHelper.GetCommunityInfoResponse communityInfoResponse = new Gson().fromJson(result, GetJSONResponseHelper.GetCommunityInfoResponse.class);
                        updateNewCommunityDetails(context, communityInfoResponse);
                        dismissProgressDialog(context);
                        if (context instanceof MessageFeedActivity) {
                            ((Activity) context).finish();
                            context.startActivity(((Activity) context).getIntent());
                        } else {
                            AppUtils.sendReloadBroadcast();
                            CTNavigation.openMessageFeedClearTop(context, 1, "change_comm");
                        }
                    }
                };
            } catch (ClassCastException ex) {
            }
            commchange.execute(communityId);
        } catch (Exception e) {
            dismissProgressDialog(context);
            VVPollApp.instance.getSessionPrefs().clearSession();
            ActivityLogger.logErrorReport("changeCommunity error:", e, true);
        }
    }

    /**
     * Needs an untrimmed "tel:" prefix, then 8 to 15 characters made only of digits, '+' and '-'.
     * The 8-to-15 pattern already accepts everything the 10-to-15 one does. For "tel:+91-98765"
     * the rest has nine characters and passes.
     */
    public static boolean isPhoneNumberUri(String phoneUri) {
        String phno = phoneUri.trim().replace("tel:", "");
        return (phoneUri.startsWith("tel:") && (Pattern.matches("^[+\\-0123456789]{10,15}$", phno) || Pattern.matches("^[+\\-0123456789]{8,15}$", phno)));
    }

    /**
     * The existing dialog is dismissed first because showProgressDialog does nothing while one is
     * showing, and this flow needs its own message. The fetcher is set to reset data and handed
     * CommunityChangeCallback to finish the switch. A failure dismisses the dialog, clears the
     * session and logs.
     */
    public static void changeCommunityForGuest(final BaseActivity activity, final int communityId) {
        try {
            dismissProgressDialog(activity);
            showProgressDialog(activity, "Changing Community. Please wait...");
            CommunityInfoFetcher.CommunityInfoCallback listener = new CommunityChangeCallback(activity);
            CommunityInfoFetcher fetcher = new CommunityInfoFetcher(activity, listener);
            fetcher.appType = 431;
            fetcher.resetEnabled = true;
            fetcher.requestCommunityInfo(communityId, false);
        } catch (Exception e) {
            dismissProgressDialog(activity);
            VVPollApp.instance.getSessionPrefs().clearSession();
            ActivityLogger.logErrorReport("changeCommunityForGuest error:", e, true);
        }
    }

    /**
     * Looks only at the active network's capabilities: true when it uses Wi-Fi transport, false
     * when there is no active network, no service or any exception.
     */
    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                    return true;
            }
        } catch (Exception exc) {
        }
        return false;
    }

    /**
     * Joins with commas and no spaces: [1, 2, 3] gives "1,2,3", and an empty list gives "".
     */
    public static String joinLongList(ArrayList<Long> r) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < r.size(); i++) {
            sb.append(r.get(i));
            if (i < r.size() - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    /**
     * Points the shared LanguageTextFormatter at the current language and typeface before
     * transliterating the view tree. Because the formatter is a shared instance, each call
     * overwrites the settings of the last. Errors are dropped, leaving the view as it was.
     */
    public static void applyAppFont(View v) {
        try {
            LanguageTextFormatter formatter = LanguageTextFormatter.getInstance(VVPollApp.instance.getApplicationContext());
            String language = CTLangManager.getInstance().getLanguage();
            Typeface typefaceFont = CTLangManager.getInstance().getTypeface();
            formatter.language = language;
            formatter.typeface = typefaceFont;
            formatter.transliterateView(v);
        } catch (Exception ignored) {
        }
    }

    /**
     * Keeps only the first two dash-separated parts, reads them as one hex number, writes it in
     * decimal after a leading 7 and pads with zeros to 19 digits. For "1a-2b-...", hex 1a2b is
     * 6699, giving 7669900000000000000. Null, empty, one-part or non-hex input, or a result too
     * large for a long, returns 0.
     */
    public static long hashToLongId(String md5Hash) {
        long timeBasedId = 0;
        try {
            if (md5Hash == null || md5Hash.isEmpty())
                return timeBasedId;
            // Only the first two dash-separated parts are used.
            String[] md5HashArray = md5Hash.split("-");
            md5Hash = md5HashArray[0] + "-" + md5HashArray[1];
            String uniqueIdHex = String.valueOf(new java.math.BigInteger(md5Hash.replace("-", ""), 16));
            int requiredLength = 19;
            // Prefix with 7 and pad with zeros up to 19 digits.
            StringBuilder stringBuilder = new StringBuilder("7");
            stringBuilder.append(uniqueIdHex);
            while (stringBuilder.length() < requiredLength) {
                stringBuilder.append("0");
            }
            timeBasedId = Long.parseLong(stringBuilder.toString());
        } catch (Exception e) {
        }
        return timeBasedId;
    }

    /**
     * The response is parsed only to decide what to log. A response with no GenericErrorMessage is
     * logged as an error. A response that fails to parse, including a null result, which leaves r
     * null, is logged as a generic error. The same generic error dialog with OK and Cancel is
     * always shown afterwards.
     */
    public static void showGenericError(Context context, String result, String requestType, Exception e) {
        String resultParam = result != null ? "Res:" + result : "";
        try {
            Gson gson = new Gson();
            GetJSONResponseHelper.GenericErrorResponse r = gson.fromJson(result, GetJSONResponseHelper.GenericErrorResponse.class);
            if (r.GenericErrorMessage == null) {
                ActivityLogger.logErrorReport(context.getClass().getSimpleName() + " " + requestType + " Error:" + resultParam, e, true);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport(context.getClass().getSimpleName() + " " + requestType + " Generic Error:" + resultParam, e, true);
        }

        String msg = context.getResources().getString(R.string.err_msg);
        String title = "Error";
        String positiveMsg = context.getResources().getString(R.string.ok);
        String cancelMsg = context.getResources().getString(R.string.Cancel);
        ApiErrorDialogs.showDialog(context, title, msg, positiveMsg, cancelMsg, 15, false);
    }

    /**
     * On Android 8.0 and later, registers the default channel with high importance, a green light
     * and private lockscreen visibility. Its id and display name both come from the same string
     * resource. Creating an existing channel again is allowed by the platform, so repeated calls
     * are harmless, and failures are logged.
     */
    public static void createDefaultNotificationChannel(Context context) {
        try {
            // Create channel to show notifications.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.O) {
                Context appContext = VVPollApp.instance.getApplicationContext();
                NotificationHelper notificationHelper = new NotificationHelper(appContext);
                String channelId = context.getString(R.string.default_notification_channel_id);
                String channelName = context.getString(R.string.default_notification_channel_id);
                NotificationChannel defaultChannel = new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_HIGH);

                defaultChannel.setLightColor(Color.GREEN);
                defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                if (sdkInt >= Build.VERSION_CODES.O) {
                    notificationHelper.manager.createNotificationChannel(defaultChannel);
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTUtils createDefaultNotificationChannel error :", e, true);
        }
    }

    /**
     * Converts with the app's display metrics and cuts the fraction: 10 dp at density 2.75 gives
     * 27 px. convertDpToPx gives the same result for dp.
     */
    public static int dpToPixels(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, VVPollApp.instance.getApplicationContext().getResources().getDisplayMetrics());
    }

    /**
     * FLAG_SECURE keeps the window out of screenshots and screen recordings until enableScreenshot
     * clears it. A null activity is ignored.
     */
    public static void disableScreenshot(final FragmentActivity activity) {
        if (activity == null)
            return;

        try {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("disableScreenshot error:", e, true);
        }
    }

    /**
     * Clears per-community state. The search history goes, feed timestamps drop to zero, the join
     * time becomes now, and the registration request is reset. Cached preference files, including
     * the configuration settings and category caches, are wiped, the profile singleton is dropped,
     * the first common-values file is deleted, and the translation community id is zeroed. Any
     * failure is logged and stops the remaining steps.
     */
    public static void resetData(Context context) {
        try {
            CTFileUtils.removeSearchHistory();
            //reset vars
            CTPrefManager pref = new CTPrefManager();

            pref.setPref(0L, "lastGetMyFeedRun");
            pref.setPref(0L, "lastGetOldFeedsRun");
            pref.setPref(0L, "lastGetTopChatMessagesRun");
            pref.setPref(System.currentTimeMillis(), "communityJoinTime");
            pref.setPref(true, "AutoStartSettingDisplay");

            VVPollApp.setRegReqId(0L);
            VVPollApp.setRegReqStatus("");
            //delete preferences
            CTFileUtils.clearPreferences(context, "newMsgPref");
            CTFileUtils.clearPreferences(context, "newRegPref");
            CTFileUtils.clearPreferences(context, "AdPref");
            //categories
            CTFileUtils.clearPreferences(context, "BusinessMainCategoriesPref");
            CTFileUtils.clearPreferences(context, "Organizations1CategoryPref");
            CTFileUtils.clearPreferences(context, "CTNotifications");
            CTFileUtils.clearPreferences(context, "CTConfigurationSettings");

            CTFileUtils.clearPreferences(context, "PremiumCategoryPref");
            CTFileUtils.clearPreferences(context, "PremiumCandidatesPref");
            CTFileUtils.clearPreferences(context, "CTPlay");

            //Nullify ProfileRepository
            ProfileRepository.getInstance();
            ProfileRepository.instance = null;
            // delete common files
            String commonDataFile = CTFileUtils.getFirstFileName(context, "DDCommValues");
            if (commonDataFile.length() != 0) {
                CTFileUtils.deleteInternalFile(context, commonDataFile, "DDCommValues");
            }
            //Reset translation commId for every switch
            SharedPreferences.Editor editor = VVPollApp.prefs.edit();
            editor.putInt("TransCommID", 0);
            editor.apply();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("resetData error:", e, true);
        }
    }

    /**
     * Turns on pinch zoom while hiding the on-screen zoom buttons.
     */
    public static void enableWebViewZoom(WebView webview) {
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
    }

    /**
     * Scales evenly by newWidth / original width only, drawing at the top-left of a transparent
     * ARGB canvas of the requested size. Height is not fitted: a 200x100 source scaled to 100x100
     * fills the top 100x50 and leaves the bottom half transparent, while a taller source is cut at
     * newHeight.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float originalWidth = bitmap.getWidth();
        float originalHeight = bitmap.getHeight();

        Canvas canvas = new Canvas(scaledBitmap);

        float scale = newWidth / originalWidth;
        float xTranslation = 0.0f;
        float yTranslation = 0.0f;
        Matrix transformation = new Matrix();
        transformation.postTranslate(xTranslation, yTranslation);
        transformation.preScale(scale, scale); //change scale

        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        canvas.drawBitmap(bitmap, transformation, paint);

        return scaledBitmap;
    }

    /**
     * Sets the enter and exit animations for the current transition: 1 left, 2 right, 3 slide up,
     * 4 slide in down and out up, 5 fade. Other values do nothing. The context must be an Activity
     * or the cast throws.
     */
    public static void overrideTransition(int flag, Context context) {
        switch (flag) {
            case 1:
                ((Activity) context).overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                break;
            case 2:
                ((Activity) context).overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                break;
            case 3:
                ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
            case 4:
                ((Activity) context).overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
                break;
            case 5:
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
        }
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity appears. A chain that
     * ends without one, such as a plain application context, or a null context, gives null.
     */
    public static Context findActivityContext(Context context) {
        try {
            if (context == null) {
                return null;
            } else if (context instanceof Activity) {
                return context;
            } else if (context instanceof ContextWrapper) {
                return findActivityContext(((ContextWrapper) context).getBaseContext());
            } else {
                return null;
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("CTUtils scanForContext error:", ex, true);
            return null;
        }
    }

    /**
     * Multiplies dp by display density and cuts the fraction, the same result as dpToPixels.
     */
    public static int convertDpToPx(int dp) {
        return (int) (dp * VVPollApp.instance.getApplicationContext().getResources().getDisplayMetrics().density);
    }

    public static void logThrowable(Context context, Throwable throwable) {
        try {
            String className = context.getClass().getSimpleName();
            String threadName = Thread.currentThread().getName();
            String stackTrace = Log.getStackTraceString(throwable);
        } catch (Exception e) {
        }
    }

    /**
     * Removes FLAG_SECURE so screenshots are allowed again. A null activity is ignored.
     */
    public static void enableScreenshot(final Activity activity) {
        if (activity == null)
            return;

        try {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("enableScreenshot error:", e, true);
        }
    }

    /**
     * Uses the application context for callers that have no context of their own, and drops any
     * failure.
     */
    public static void logThrowableGlobal(Throwable throwable) {
        try {
            Context context = VVPollApp.instance.getApplicationContext();
            logThrowable(context, throwable);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the last three characters, "hello" gives "llo", and strings of three or fewer come
     * back unchanged.
     */
    public static String lastThreeChars(String myString) {
        if (myString.length() > 3) {
            return myString.substring(myString.length() - 3);
        } else
            return myString;
    }

    /**
     * Shows the progress dialog and posts the parameters at immediate priority with retries set to
     * zero, so a failed vote is not sent twice by the request layer. NetworkResponseHandler
     * receives the dialog type and SMS parts to handle the reply.
     */
    public static void sendVoteRequest(Context context, String url, HashMap<String, String> params, String dialogType, ArrayList<String> smsmsg) {
        NetworkResponseHandler callback = new NetworkResponseHandler(context, dialogType, smsmsg);
        AppUtils.showProgressDialog(context, "Sending Vote. Please wait...");
        ApiRequest r = new ApiRequest(Request.Method.POST, url, params, callback, true);
        r.maxRetries = 0;
        r.fetch("Request sendVote", Request.Priority.IMMEDIATE, 0L, false, false);
    }

    /**
     * The KDOVP name is used only while its splash component is explicitly enabled; otherwise the
     * default app name is used.
     */
    public static String getAppName(Context context) {
        if (isKdovpAppEnabled(context)) {
            return context.getString(R.string.app_name_kdovp);
        } else {
            return context.getString(R.string.app_name);
        }
    }

    /**
     * mutate gives this view its own copy of the drawable state, so the tint does not spread to
     * other uses of the same resource. color is a color resource id resolved through
     * ContextCompat. Failures are logged and leave the view unchanged.
     */
    public static void setLeftDrawable(TextView textView, int resId, int color) {
        try {
            Drawable d = textView.getContext().getResources().getDrawable(resId);
            d.mutate().setColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN);
            textView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        } catch (Exception ignored) {
            ActivityLogger.logErrorReport("setLeftDrawable error:", ignored, true);
        }
    }

    /**
     * Reads the cached JSON text from its preference file. An empty or invalid value gives an
     * empty array, so callers never receive null.
     */
    public static JSONArray getBusinessMainCategories(Context context) {
        JSONArray mainCategoriesJsonArray = new JSONArray();
        SharedPreferences sharedPreferences = context.getSharedPreferences("BusinessMainCategoriesPref", Context.MODE_PRIVATE);
        String businessMainCategories = sharedPreferences.getString("BusinessMainCategories", "");
        try {
            if (businessMainCategories.length() != 0)
                mainCategoriesJsonArray = new JSONArray(businessMainCategories);
        } catch (JSONException e) {
            ActivityLogger.logErrorReport(context.getClass().getSimpleName() + " getCategories JSON error :", e, true);
        }
        return mainCategoriesJsonArray;
    }

    /**
     * Color.parseColor takes "#RRGGBB" or "#AARRGGBB" or a named color. The first value that fails
     * to parse stops the rest, so colors set before it remain. A layout without R.id.toolbar also
     * stops at that point.
     */
    public static void setStatusAndToolbarColors(Activity activity, String statusColour, String toolbarColour, String bgColour) {
        try {
            activity.getWindow().setStatusBarColor(Color.parseColor(statusColour));
            activity.getWindow().getDecorView().setBackgroundColor(Color.parseColor(bgColour));
            activity.findViewById(R.id.toolbar).setBackgroundColor(Color.parseColor(toolbarColour));
        } catch (Exception ignored) {
        }
    }

    /**
     * The preference file name is the main category id plus "CategoryPref", which is why resetData
     * clears "Organizations1CategoryPref" by that pattern. An empty or invalid cache gives an
     * empty array.
     */
    public static JSONArray getBusinessSubCategories(Context context, String businessMainCatId) {
        JSONArray businessSubCategoriesJsonArray = new JSONArray();
        SharedPreferences sharedPreferences = context.getSharedPreferences(businessMainCatId + "CategoryPref", Context.MODE_PRIVATE);
        String businessCategories = sharedPreferences.getString("Categories", "");
        try {
            if (businessCategories.length() != 0)
                businessSubCategoriesJsonArray = new JSONArray(businessCategories);
        } catch (JSONException e) {
            ActivityLogger.logErrorReport(context.getClass().getSimpleName() + " getBusinessSubCategories JSON error :", e, true);
        }
        return businessSubCategoriesJsonArray;
    }

    /**
     * Runs the translated text through a throwaway TextView so applyAppFont can transliterate and
     * style it. The view's text is returned, which may carry spans that a plain String would lose.
     */
    public static CharSequence translateToCharSequence(Context context, String english) {
        TextView view = new TextView(context);
        view.setText(CTLangManager.getInstance().translate(english));
        applyAppFont(view);
        return view.getText();
    }

    /**
     * Crops to a circle with a thin outline. The output is 3 px larger in each dimension and
     * everything is offset by 2 px to leave room for the stroke. The fill circle masks the bitmap
     * through SRC_IN, then a 2 px ring in outlineColor is drawn on top. A 100x80 source gives a
     * 103x83 result with radius 40 centred at (52, 42). On failure the source bitmap is returned
     * unchanged.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap, int outlineColor) {
        try {
            int cX = bitmap.getWidth() / 2;
            int cY = bitmap.getHeight() / 2;
            int radius = Math.min(cX, cY);
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth() + 3,
                    bitmap.getHeight() + 3, Bitmap.Config.ARGB_8888);
            Paint p = new Paint();
            Canvas c = new Canvas(output);
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.FILL);
            c.drawCircle(cX + 2, cY + 2, radius, p);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            c.drawBitmap(bitmap, 2, 2, p);
            p.setXfermode(null);
            p.setStyle(Paint.Style.STROKE);
            p.setColor(outlineColor); // Border color
            p.setStrokeWidth(2);
            c.drawCircle(cX + 2, cY + 2, radius, p);

            return output;
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("CTUtils getCroppedBitmap error:", ex, true);
        }
        return bitmap;
    }

    /**
     * Skips destroyed Activities. If the direct decode fails, including OutOfMemoryError, Glide
     * loads the resource instead.
     */
    public static void setImageResourceSafe(Context context, Integer r, ImageView imageView) {
        try {
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                return;
            }
            imageView.setImageResource(r);
        } catch (OutOfMemoryError | Exception e) {
            com.bumptech.glide.Glide.with(context).load(r).into(imageView);
        }
    }

    /**
     * Returns -1 for null or empty text and for text that does not match the pattern. The text is
     * read in the given zone, so the same text with another zone id gives a different instant.
     * Unknown zone ids fall back to GMT in TimeZone.getTimeZone.
     */
    @SuppressLint("SimpleDateFormat")
    public static long parseDateToMillis(String mysqlDate, String dtFrmtStr, String tzStr) {
        if (mysqlDate == null || mysqlDate.length() == 0) {
            return -1;
        }
        long dt = -1; // considered invalid date.
        try {
            DateFormat formatter = new SimpleDateFormat(dtFrmtStr);
            formatter.setTimeZone(TimeZone.getTimeZone(tzStr));
            Date dateObj = formatter.parse(mysqlDate);
            dt = dateObj.getTime();
        } catch (ParseException e) {
            ActivityLogger.logErrorReport("Date " + mysqlDate + " Parse error :", e, true);
        }
        return dt;
    }

    /**
     * The width and height are in dp and converted to pixels before Glide resizes the resource.
     * Destroyed Activities are skipped and errors are dropped.
     */
    public static void loadImageResized(Context context, Integer r, ImageView imageView, int width, int height) {
        try {
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                return;
            }
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.override(AppUtils.dpToPixels(width), AppUtils.dpToPixels(height));
            com.bumptech.glide.Glide.with(context)
                    .load(r)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    // ignore sec
    public static long daysBetween(long start, long future) {
        // 1000*60*60*24 = 86,400,000 fits in an int. The division drops partial days, so 36 hours
        // gives 1.
        long diff = future - start;
        return diff / (1000 * 60 * 60 * 24);
    }

    /**
     * Shows the progress dialog, fetches community info for the current community, then shares.
     * With Status 1 and a non-empty AppendMessage, that text is added below the caller's text
     * between two dashed lines. With an icon bitmap, ShareHelper's watermarked-image path runs
     * instead of a text share.
     */
    public static void shareMessageWithAppend(Context context, String alertTitle, String appendedText, String chooserTitle, String share_packageName, Bitmap iconBitmap) {
        showProgressDialog(context, "Loading.Please wait...");
        CommunityInfoFetcher commFetcher = new CommunityInfoFetcher(context, new CommunityInfoFetcher.CommunityInfoCallback() {
            @Override
            public void onResult(GetJSONResponseHelper.GetCommunityInfoResponse commProfile) {
                AppUtils.dismissProgressDialog(context);
                String message;
                if (commProfile != null && commProfile.Status == 1) {
                    if (commProfile.AppendMessage.length() > 0) {
                        message = appendedText +
                                "\n\n" + "----------------------------------------" + "\n" +
                                commProfile.AppendMessage + "\n" +
                                "----------------------------------------";
                    } else
                        message = appendedText;
                } else {
                    message = appendedText;
                }
                ActivityLogger.logActivityEvent(context, "ct_app_share", true);
                ShareHelper helper = new ShareHelper(context, alertTitle, message, chooserTitle);
                helper.targetPackage = share_packageName;
                if (iconBitmap != null) {
                    helper.saveWatermarkedImage(iconBitmap);
                } else
                    helper.shareText();
            }
        });
        commFetcher.src = "Message";
        commFetcher.requestCommunityInfo(ConfigManager.getInstance().config.CommunityID, true);
    }

    /**
     * Returns the platform ANDROID_ID, or "0" when it is null, empty or the lookup throws, so the
     * result is never null.
     */
    public static String getDeviceId(Context context) {
        try {
            String appDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (appDeviceId != null && appDeviceId.length() != 0)
                return appDeviceId;
            return String.valueOf(0);
        } catch (Exception ex) {
            return String.valueOf(0);
        }
    }

    /**
     * The context is cast to Activity, so non-Activity contexts throw here. The message is
     * translated and styled before display, and the dialog cannot be cancelled by back or outside
     * touches, so only dismissProgressDialog removes it.
     */
    public static void showProgressDialog(Context context, String msg) {
        if (((Activity) context).isFinishing())
            return;

        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(translateToCharSequence(context, msg));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    // Joins the map entries into a URL-encoded query string.
    public static StringBuilder buildQueryString(final Map<String, String> params) {
        StringBuilder postData = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            try {
                // Convert parameter key-value pairs to Web format.
                postData.append(param.getKey());
                postData.append('=');
                String encodedVal = URLEncoder.encode(param.getValue(), "UTF-8");
                postData.append(encodedVal);
            } catch (UnsupportedEncodingException ignored) {
            }
            if (iterator.hasNext()) {
                postData.append('&');
            }
        }
        return postData;
    }

    /**
     * Builds a centred, non-cancellable dialog whose width is 90% of the screen, capped at the
     * layout's natural width: 1080 px gives 972, cut to 800 if the layout measures 800. The Send
     * button handles "SMS", "Vote1" and "VoteMember1" types. Any other type shows the dialog with
     * an empty message and a Send button that only closes it.
     */
    public static void showVoteDialog(Context context, String url, String dialogType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout;
        layout = inflater.inflate(R.layout.layout_show_error, null);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        try {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int devicewidth = displaymetrics.widthPixels;

            int toastwidth = Math.round((float) devicewidth * (float) .90);
            layout.measure(0, 0);
            int width = layout.getMeasuredWidth();
            if (toastwidth > width) {
                toastwidth = width;
            }
            params.width = toastwidth;
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("showSendSMSDialog params error:", ex, true);
        }
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setText(CTLangManager.getInstance().translate("Vote"));
        applyAppFont(txtTitle);
        RelativeLayout title_bar = dialog.findViewById(R.id.title_bar);
        title_bar.setVisibility(View.VISIBLE);
        TextView txtMsg = dialog.findViewById(R.id.txtMsg);
        final String finalDialogType = dialogType;
        // The SMS note mentions dual-SIM phones because the user must pick a SIM in the messaging
        // app before the text is sent.
        if (dialogType.equals("SMS")) {
            txtMsg.setText(Html.fromHtml("<b>Send Vote SMS.</b><br/>Note: For dual sim,select your sim before sending sms."));
        } else if (dialogType.equals("Vote1") || dialogType.equals("VoteMember1")) {
            txtMsg.setTypeface(null, Typeface.BOLD);
            txtMsg.setText("Send Vote.");
        }
        applyAppFont(txtMsg);
        Button btnOk = dialog.findViewById(R.id.btnActionError);
        btnOk.setText(CTLangManager.getInstance().translate("Send"));
        applyAppFont(btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before any request starts, so sendVoteRequest's progress
                // dialog is not stacked over it.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The URL's query values are read in order. The first three become the SMS parts
                // and any later ones are added to the request parameters next to the fixed
                // function, client id and device id.
                if (finalDialogType.equals("SMS")) {
                    try {
                        Uri uri = Uri.parse(url);
                        Map<String, String> uriParamMap = AppUtils.parseQueryParams(uri);
                        HashMap<String, String> params = new HashMap<>();
                        int i;
                        params.put("f", "GetCompetitionRandomID");
                        params.put("ClientID", String.valueOf(ProfileRepository.getInstance().profile.ClientID));
                        params.put("DeviceID", AppUtils.getDeviceId(context));
                        ArrayList<String> smsMsg = new ArrayList<>();
                        i = 0;
                        // The first three query values form the SMS, the rest are sent as parameters.
                        for (String key : uriParamMap.keySet()) {
                            if (i > 2)
                                params.put(key, uriParamMap.get(key));
                            else
                                smsMsg.add(uriParamMap.get(key));
                            i++;
                        }

                        sendVoteRequest(context, ConfigManager.getInstance().config.V1ApiUrl, params, "SMS", smsMsg);
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("sendSMSFromUrl error:", e, true);
                    }
                } else if (finalDialogType.equals("Vote1") || finalDialogType.equals("VoteMember1")) {
                    try {

                        // Builds the plain text deviceId;yyyyMMddHHmmss;query, then encrypts it
                        // and sends it as ST. The query text is rebuilt from decoded pairs joined
                        // by '&'.
                        String deviceId = AppUtils.getDeviceId(context);
                        String key = deviceId + ";";
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                        String timeStampMilli = simpleDateFormat.format(calendar.getTimeInMillis());
                        key += timeStampMilli + ";";
                        String strToConvert = url.replaceAll("(?<=[?&;])Command=.*?($|[&;])", "");
                        Map<String, String> uriParamMap = AppUtils.parseQueryParams(Uri.parse(strToConvert));
                        StringBuilder b = new StringBuilder();
                        for (String uriKey : uriParamMap.keySet()) {
                            b.append(uriKey);
                            b.append("=");
                            b.append(uriParamMap.get(uriKey));
                            b.append("&");
                        }
                        String upString = b.toString();
                        // Drops the trailing '&' left by the loop; an empty query leaves the text
                        // empty.
                        if (upString.length() != 0)
                            upString = upString.substring(0, upString.length() - 1);
                        key += upString;
                        String encodedSt = encryptAes(key, "YOUR_AES_KEY");
                        HashMap<String, String> params = new HashMap<>();
                        params.put("ST", encodedSt);
                        if (finalDialogType.equalsIgnoreCase("VoteMember1"))
                            params.put("Function", "VoteMember1");
                        else
                            params.put("Function", "Vote1");
                        sendVoteRequest(context, ConfigManager.getInstance().config.V1ApiUrl, params, finalDialogType, null);
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("sendVoteFromUrl error:", e, true);
                    }
                }

            }
        });

        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setText(CTLangManager.getInstance().translate(context.getResources().getString(R.string.Cancel)));
        applyAppFont(btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Renders the layout off-screen into a bitmap for sharing. It returns null when there is no
     * main image or any step fails. The view is measured at exactly the screen size, and its
     * height is set to the taller of the image and the caption plus the watermark header height
     * and padding. Thumbnail, title and caption are optional.
     */
    public static Bitmap getFeedLayoutAsBitmap(Context context, int mlayout, ImageTextPair imageAndViewPair) {
        try {
            if (imageAndViewPair.image == null)
                return null;

            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics(); //we get the current display info
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View _lView = inflater.inflate(mlayout, null);
            TextView messageTV = null;
            ImageView iv = _lView.findViewById(R.id.feed_image);

            iv.setImageBitmap(imageAndViewPair.image);

            if (imageAndViewPair.thumbnail != null) {
                ImageView iv_profile = _lView.findViewById(R.id.img_profile);
                iv_profile.setImageBitmap(imageAndViewPair.thumbnail);
            }

            if (imageAndViewPair.title != null) {
                TextView tv = _lView.findViewById(R.id.name);
                tv.setText(imageAndViewPair.title);
            }

            TextView share_tv = _lView.findViewById(R.id.txt_share);

            if ("News".equalsIgnoreCase(null))
                share_tv.setText("News on:");
            else
                share_tv.setText("Posted on:");


            if (imageAndViewPair.caption != null) {
                messageTV = _lView.findViewById(R.id.txt_message);
                messageTV.setText(imageAndViewPair.caption);
            }

            // The drawing cache must be enabled before layout for getDrawingCache to return the
            // rendered bitmap.
            _lView.setDrawingCacheEnabled(true);
            _lView.measure(
                    View.MeasureSpec.makeMeasureSpec(displaymetrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(displaymetrics.heightPixels, View.MeasureSpec.EXACTLY));

            //layout the view
            int iv_height = iv.getMeasuredHeight();
            if (messageTV != null && messageTV.getMeasuredHeight() > iv_height)
                iv_height = messageTV.getMeasuredHeight();
            _lView.layout(0, 0, _lView.getMeasuredWidth(), iv_height + context.getResources().getDimensionPixelSize(R.dimen.watermark_header_height) + context.getResources().getDimensionPixelSize(R.dimen.watermark_header_padding));

            return _lView.getDrawingCache();
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("getFeedLayoutAsBitmap error:", ex, true);
            return null;
        }
    }

    /**
     * When the toast has a view, its message is replaced with the translated, styled text on a
     * transparent background. When it has none, a plain toast with the original text is shown. On
     * any error, the error is logged and a plain toast is shown as well.
     */
    public static void showToast(Context context, CharSequence msg, int length) {
        try {
            final Toast toast = Toast.makeText(context, msg, length);
            if (toast.getView() != null) {
                TextView tv = toast.getView().findViewById(android.R.id.message);
                tv.setText(CTLangManager.getInstance().translate(msg.toString()));
                tv.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                applyAppFont(tv);
                toast.show();
            } else {
                Toast.makeText(context, msg, length).show();
            }
        } catch (Exception e) {
            logThrowableGlobal(e);
            Toast.makeText(context, msg, length).show();
        }
    }

    /**
     * Splits the string in half, with the longer half second, and joins the two String hash codes
     * as decimal text. "abcde" splits into "ab" and "cde". A negative hash puts a '-' inside the
     * result, and an empty string gives "00".
     */
    public static String hashStringToId(String str) {
        int strLen = str.length();
        int halfStrLen = strLen / 2;
        String f = str.substring(0, halfStrLen);
        String s = str.substring(halfStrLen);
        String fid = String.valueOf(f.hashCode());
        fid = new StringBuilder(fid).append(String.valueOf(s.hashCode())).toString();
        return fid;
    }

    /**
     * Rotates the array so the item after the clicked one comes first and the clicked one comes
     * last: [A, B, C, D] with position 1 gives [C, D, A, B]. A position at or past the last index
     * returns the same array. Position -1 gives a copy in the original order, and any error
     * returns the input.
     */
    public static JSONArray shuffleJSONArray(JSONArray jArray, int clickPosition) {
        try {
            if (clickPosition < jArray.length() - 1) {
                JSONArray sortedJsonArray = new JSONArray();
                for (int a = clickPosition + 1; a < jArray.length(); a++) {
                    sortedJsonArray.put(jArray.get(a));
                }
                for (int a = 0; a <= clickPosition; a++) {
                    sortedJsonArray.put(jArray.get(a));
                }
                return sortedJsonArray;
            }
        } catch (JSONException e) {
            ActivityLogger.logErrorReport("shuffleJSONArray JSON error :", e, true);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("shuffleJSONArray error :", e, true);
        }

        return jArray;
    }

    /**
     * Changes the calendar passed in to its own day start in that calendar's zone, then returns
     * the millis; callers that need the original value must pass a copy.
     */
    public static long getStartOfDayMillis(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Text share aimed at the given package through ShareHelper, without fetching any community
     * text.
     */
    public static void shareViaPackage(Context context, String alertDialogTitle, String message, String chooserTitle, String share_packageName) {
        ShareHelper helper = new ShareHelper(context, alertDialogTitle, message, chooserTitle);
        helper.targetPackage = share_packageName;
        helper.shareText();
    }

}
