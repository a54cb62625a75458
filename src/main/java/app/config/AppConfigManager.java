/*
 * Fetches remote app configuration and ad settings, stores them in the local database and
 * preferences, and swaps them into ConfigManager. fetchConfigFile and parseConfig build an
 * AppConfig, which loadConfig and refreshConfig save after checking the community ID. loadAdConfig
 * pulls a separate JSON file: its ad blocks become database rows, its other keys go to a
 * preferences file, and an optional package-specific ad file follows. requestCommonConfig reports
 * its result through the instance listener via the NetworkListener callbacks. Many steps read
 * ConfigManager's current singleton, so copying fields from it and replacing it must happen in the
 * order shown.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.miraren.AnalyticsTracker;
import com.miraren.ApiResponseListener;
import com.miraren.AppDatabase;
import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.preference.CTPrefManager;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;

import app.feed.AppExecutors;
import app.model.AdSlotConfig;
import app.model.AppConfig;
import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.model.WishType;

import app.network.ApiRequest;
import app.network.NetworkListener;

import app.profiles.ChatApiUrlResolver;
import app.typography.LanguageTextFormatter;
import app.wish.WishManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfigManager implements NetworkListener {

    /**
     * Receives the outcome of requestCommonConfig. When it is null, that outcome is dropped, and
     * the other methods do not use it.
     */
    public ApiResponseListener listener;

    public AppConfigManager() {
    }

    public AppConfigManager(ApiResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Drops every "F" entry (case-insensitive) from a comma-separated slot list, but only when a
     * particular app package is installed on the device. Otherwise the input is returned
     * unchanged. For example, "A, F ,B" splits into A, F and B, builds "A,B," and loses the
     * trailing comma to give "A,B". If every entry is F, the result is empty.
     */
    public static String filterAdSlots(String adSlots) {
        String result = adSlots;
        if (AppUtils.isAppInstalled(VVPollApp.instance.getApplicationContext(), "com.estrongs.android.pop")) {
            String[] slots = result.split("\\s*,\\s*");
            StringBuilder adSlotStr = new StringBuilder();
            for (String slot : slots) {
                if (!slot.equalsIgnoreCase("F")) {
                    adSlotStr.append(slot).append(",");
                }
            }
            result = adSlotStr.toString().replaceAll(",$", "");
        }
        return result;
    }

    /**
     * Blocking GET of the config file for this device's CID. It returns null when there is no
     * config URL or when parsing yields nothing.
     */
    public static AppConfig fetchConfigFile() {

        // Request to fetch config file
        String result = "";
        // With no config URL, result stays the empty string, and parseConfig returns null for it.
        if (VVPollApp.getConfigUrl().length() != 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("CID", String.valueOf(VVPollApp.getMyCid()));
            ApiRequest request = new ApiRequest(Request.Method.GET, VVPollApp.getConfigUrl(), params, null, false);
            result = request.fetchSync(AppConfigManager.class.getSimpleName() + " Request Config File", Request.Priority.HIGH, 0, false, false);
        }

        // Parse config file
        if (result != null) {
            return parseConfig(result);
        }
        return null;
    }

    /**
     * Reads the "Config" array and maps each entry's keys onto a fresh AppConfig. Null or empty
     * input returns null, as does an empty array. A missing or mistyped key throws JSONException,
     * which is logged.
     */
    public static AppConfig parseConfig(String response) {
        AppConfig result = null;
        if (response != null && response.length() != 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("Config");

                // A new AppConfig is made on each pass, so only the last array entry is returned.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    result = new AppConfig();

                    result.ApiUrl = obj.getString("ApiUrl");
                    result.V1ApiUrl = obj.getString("V1ApiUrl");
                    result.Index = obj.getString("Index");
                    // Joins the Surname array with commas: ["A","B"] gives "A,B", and an empty
                    // array gives "".
                    StringBuilder surnames = new StringBuilder();
                    for (int x = 0; x < obj.getJSONArray("Surname").length(); x++) {
                        surnames.append(obj.getJSONArray("Surname").getString(x));
                        surnames.append(",");
                    }
                    result.Surname = surnames.length() > 0 ? surnames.substring(0, surnames.length() - 1) : "";
                    result.AppPath = obj.getString("AppPath");
                    result.AppVersion = obj.getString("AppVersion");
                    result.ScheduleInterval = obj.getString("ScheduleInterval");
                    result.CommunityID = obj.getInt("CommunityID");
                    result.messageLimitForDeletion = obj.getInt("MessageLimitForDeletion");
                    result.thumbnailLimitForDeletion = obj.getInt("ThumbnailLimitForDeletion");
                    result.VPSite = obj.getString("VPSite");
                    result.MessagePOSTUrl = obj.getString("MessagePOSTUrl");
                    // Menu and update flags count as 1 only for the exact, case-sensitive string
                    // "true". Any other value gives 0.
                    result.IsVastipatrakMenu = obj.getString("IsVastipatrakMenu").equals("true") ? 1 : 0;
                    result.IsProfileMenu = obj.getString("IsProfileMenu").equals("true") ? 1 : 0;
                    result.IsGroupMenu = obj.getString("IsGroupMenu").equals("true") ? 1 : 0;
                    result.IsSettingMenu = obj.getString("IsSettingMenu").equals("true") ? 1 : 0;
                    result.IsMessagePostMenu = obj.getString("IsMessagePostMenu").equals("true") ? 1 : 0;
                    result.UpdateReminderDays = obj.getString("UpdateReminderDays");
                    result.IsForceUpdate = obj.getString("IsForceUpdate").equals("true") ? 1 : 0;
                    result.ContactNumber = obj.getString("ContactNumber");
                    result.SplashInterval = obj.getInt("SplashInterval");
                    result.SplashGap = obj.getInt("SplashGap");
                    String DefaultLang = obj.getString("DefaultLanguage");
                    // For CommunityID 337 only, the current app language takes priority unless it
                    // is "ENG". In that case the stored config's DefaultLanguage is used if it is
                    // non-empty, and otherwise the server's value. For example, "GUJ" stays "GUJ",
                    // while "ENG" with a stored "HIN" gives "HIN".
                    if (result.CommunityID == 337) {
                        DefaultLang = !CTLangManager.getInstance().getLanguage().equals("ENG") ? CTLangManager.getInstance().getLanguage() : (ConfigManager.getInstance().config.DefaultLanguage.length() > 0 ? ConfigManager.getInstance().config.DefaultLanguage : DefaultLang);
                    }
                    result.DefaultLanguage = DefaultLang;
                }
            } catch (JSONException e) {
                AppUtils.logThrowableGlobal(e);
            }
        }
        return result;
    }

    /**
     * Turns the optional Interstitial and Native blocks into AdSlotConfig rows and upserts them by
     * ad type. A missing block leaves its row untouched. A missing sub-key reads as "" or as the
     * given default.
     */
    public static void applyAdIntegration(JSONObject response) {
        JSONObject interstitial = response.optJSONObject("Interstitial");
        if (interstitial != null) {
            AdSlotConfig advt = new AdSlotConfig();
            advt.adType = "Interstitial";
            advt.adSlots = filterAdSlots(interstitial.optString("AdSlots"));
            JSONObject admob = interstitial.optJSONObject("Admob");
            if (admob != null) {
                advt.admobAdUnitId = admob.optString("AndroidAdUnitID");
            }
            JSONObject facebook = interstitial.optJSONObject("Facebook");
            if (facebook != null) {
                advt.facebookAdUnitId = facebook.optString("AndroidAdUnitID");
            }
            // showAd follows the community include and exclude lists. Missing list keys or a zero
            // CommunityID give 0.
            advt.showAd = isVisibleInCommunity(interstitial) ? 1 : 0;
            advt.adsInterval = interstitial.optInt("GapSeconds", 120);
            // Starts from id 0 for a new row. If a row of this type already exists, its id is
            // copied in so that the update targets it.
            advt.id = 0;
            AdSlotConfig advtDetails = AppDatabase.getInstance().getAdvtByType("Interstitial");
            if (advtDetails != null) {
                advt.id = advtDetails.id;
                AppDatabase.getInstance().updateAdvtDetails(advt);
            } else {
                AppDatabase.getInstance().insertAdvtDetails(advt);
            }
        }
        // Native settings are stored under type "NativeAdvt". GapItems defaults to 0 when absent.
        JSONObject nativeAdvt = response.optJSONObject("Native");
        if (nativeAdvt != null) {
            AdSlotConfig advtDetails = new AdSlotConfig();
            advtDetails.adType = "NativeAdvt";
            advtDetails.adSlots = filterAdSlots(nativeAdvt.optString("NativeAdSlots"));
            advtDetails.gapItems = nativeAdvt.optInt("GapItems", 0);
            advtDetails.showAd = isVisibleInCommunity(nativeAdvt) ? 1 : 0;
            JSONObject admob = nativeAdvt.optJSONObject("Admob");
            if (admob != null) {
                advtDetails.admobNativeAdvancedIdLarge = admob.optString("AdmobAndroidNativeLargeAdvanced");
            }
            JSONObject facebook = nativeAdvt.optJSONObject("Facebook");
            if (facebook != null) {
                advtDetails.fbNativeIdInbox = facebook.optString("FaceBookInbox");
                advtDetails.fbNativeIdMessage = facebook.optString("FaceBookMessage");
            }
            // Updates if a NativeAdvt row already exists, and inserts otherwise.
            AdSlotConfig advt = AppDatabase.getInstance().getAdvtByType("NativeAdvt");
            if (advt != null) {
                AppDatabase.getInstance().updateAdvtDetails(advtDetails);
            } else {
                AppDatabase.getInstance().insertAdvtDetails(advtDetails);
            }
        }
    }

    /**
     * Applies only the AdvtIntegration block of a response. A null response does nothing. Any
     * failure, such as a missing AdvtIntegration key, is logged and not thrown.
     */
    public static void applyAdvtResponse(String response) {
        if (response != null) {
            try {
                // AdvtID is cleared before parsing, even when the response is empty or malformed.
                VVPollApp.setStringPref("AdvtID", "");
                if (response.length() != 0) {
                    JSONObject json = new JSONObject(response);
                    applyAdIntegration(json.getJSONObject("AdvtIntegration"));
                }
            } catch (Exception e) {
                AppUtils.logThrowableGlobal(e);
            }
        }
    }

    /**
     * Decides visibility for the current community. It is visible when both DisplayInCommunity and
     * DontDisplayInCommunity are empty, when only the exclude list is set and lacks the ID, or
     * when the include list contains the ID. A zero CommunityID, or a missing key that makes
     * getString throw, gives false.
     */
    public static boolean isVisibleInCommunity(JSONObject obj) {
        try {
            if (ConfigManager.getInstance().config.CommunityID != 0) {
                return obj.getString("DisplayInCommunity").length() == 0 && obj.getString("DontDisplayInCommunity").length() == 0
                        || obj.getString("DisplayInCommunity").length() == 0
                        && !obj.getString("DontDisplayInCommunity").contains(String.valueOf(ConfigManager.getInstance().config.CommunityID))
                        || obj.getString("DisplayInCommunity").contains(String.valueOf(ConfigManager.getInstance().config.CommunityID));
            }
        } catch (JSONException e) {
            AppUtils.logThrowableGlobal(e);
        }
        return false;
    }

    /**
     * Collects the remaining config keys into a map and writes them in one batch to the
     * "CTConfigurationSettings" preferences. Absent keys are stored as "", 0 or false unless a
     * default is given. It then updates ConfigManager's schedule and version fields and rebuilds
     * the wish and chat affinity data.
     */
    public static void saveConfigSettings(JSONObject jsonObject) {
        SharedPreferences cfgPrefs = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE);
        Map<String, Object> map = new HashMap();
        map.put("GlideOffSDK", jsonObject.optString("GlideOffSDK"));
        map.put("LangWordJoinerOffSDK", jsonObject.optString("LangWordJoinerOffSDK"));
        map.put("ContactUs", jsonObject.optString("ContactUs"));
        JSONObject orgMenu = jsonObject.optJSONObject("OrganizationMenu");
        // OrganizationMenu is written only when it is visible. Otherwise the key is not written,
        // so any value stored earlier stays.
        if (orgMenu != null) {
            if (isVisibleInCommunity(orgMenu)) {
                map.put("OrganizationMenu", true);
            }
        }
        map.put("ZeroIndexProbability", jsonObject.optInt("ZeroIndexProbability"));
        map.put("AskForRating", jsonObject.optBoolean("AskForRating"));
        map.put("OrganizationsUrl", jsonObject.optString("OrganizationsUrl"));
        map.put("DisableBackgroundCacheAfter", jsonObject.optInt("DisableBackgroundCacheAfter", 1));
        map.put("NestedMessageCache", jsonObject.optBoolean("NestedMessageCache"));
        map.put("InternetDownStatusCodes", jsonObject.optString("InternetDownStatusCodes"));
        // True when the ShowStarTab string contains the current CommunityID as text.
        map.put("ShowStarTab", jsonObject.optString("ShowStarTab").contains(String.valueOf(ConfigManager.getInstance().config.CommunityID)));
        map.put("WishAPIUrl", jsonObject.optString("WishAPIUrl"));
        JSONObject wishAPIAffinity = jsonObject.optJSONObject("WishAPIAffinity");
        if (wishAPIAffinity != null) {
            map.put("WishAPIAffinity", wishAPIAffinity.toString());
        }
        map.put("ChatAPIUrl", jsonObject.optString("ChatAPIUrl"));
        JSONObject chatAPIAffinity = jsonObject.optJSONObject("ChatAPIAffinity");
        if (chatAPIAffinity != null) {
            map.put("ChatAPIAffinity", chatAPIAffinity.toString());
        }
        map.put("WishDelayInSec", jsonObject.optInt("WishDelayInSec", 2));
        map.put("ShowUnreadOption", jsonObject.optBoolean("ShowUnreadOption"));
        map.put("MatProtocol", jsonObject.optString("MatProtocol"));
        map.put("IsGetRegToVerify", jsonObject.optBoolean("IsGetRegToVerify"));
        map.put("IsSendInvitationCode", jsonObject.optBoolean("IsSendInvitationCode"));
        map.put("MinAppVersionAndroid", jsonObject.optString("MinAppVersionAndroid"));
        map.put("CurrentAppVersionAndroid", jsonObject.optString("CurrentAppVersionAndroid"));
        map.put("ScheduleInterval", jsonObject.optInt("ScheduleInterval"));
        map.put("ExpandRelationUpToLevel", jsonObject.optInt("ExpandRelationUpToLevel"));
        map.put("YoutubeFullScreen", jsonObject.optBoolean("YoutubeFullScreen"));
        map.put("IsAllowAdvtFilter", jsonObject.optBoolean("IsAllowAdvtFilter"));
        map.put("IsDataFolder", jsonObject.optBoolean("IsDataFolder"));
        map.put("CDNPart", jsonObject.optString("CDNPart"));
        map.put("CDNTimeout", jsonObject.optInt("CDNTimeout", 20));
        map.put("LocationAPIUrl", jsonObject.optString("LocationAPIUrl"));
        map.put("AdminWhatsAppNo", jsonObject.optString("AdminWhatsAppNo"));
        map.put("SyncViewLogFileInDays", jsonObject.optInt("SyncViewLogFileInDays"));
        map.put("OTPWaitSeconds", jsonObject.optInt("OTPWaitSeconds"));
        map.put("OTPLength", jsonObject.optInt("OTPLength"));
        map.put("UpcomingGamesIndex", jsonObject.optString("UpcomingGamesIndex"));
        map.put("UPIID", jsonObject.optString("UPIID"));
        map.put("UPIImage", jsonObject.optString("UPIImage"));
        map.put("FixMessageTypes", jsonObject.optString("FixMessageTypes"));
        map.put("NewsTabTopText", jsonObject.optString("NewsTabTopText"));
        map.put("NewsTabPopupText", jsonObject.optString("NewsTabPopupText"));
        map.put("BookTopBannerUptoLevel", jsonObject.optInt("BookTopBannerUptoLevel"));
        map.put("InAppReview", jsonObject.optBoolean("InAppReview"));
        map.put("ShareAction", jsonObject.optString("ShareAction"));
        map.put("IsHideMessageTags", jsonObject.optBoolean("IsHideMessageTags"));
        map.put("IsShowGSTFields", jsonObject.optBoolean("IsShowGSTFields"));
        map.put("IsCountViewOnFeedProfile", jsonObject.optBoolean("IsCountViewOnFeedProfile"));
        map.put("PremiumVideoUrl", jsonObject.optString("PremiumVideoUrl"));
        map.put("UseRelationFlowLayout", jsonObject.optBoolean("UseRelationFlowLayout"));
        // ResourceUrlPrefix goes to the app-wide string preference, not to this preferences file.
        // Later ad config URLs are built from it.
        VVPollApp.setStringPref("ResourceUrlPrefix", jsonObject.optString("ResourceUrlPrefix"));
        JSONObject jobs = jsonObject.optJSONObject("Jobs");
        if (jobs != null) {
            try {
                // The job link is kept only when a default language is set. The same include and
                // exclude rule as isVisibleInCommunity is applied to DisplayInLanguage and
                // DontDisplayInLanguage.
                String myLanguageCode = ConfigManager.getInstance().config.DefaultLanguage;
                if (myLanguageCode.length() != 0) {
                    // Jobs are shown when no language filter is set, the language is not excluded, or it is explicitly included
                    if (jobs.optString("DisplayInLanguage").length() == 0 && jobs.optString("DontDisplayInLanguage").length() == 0
                            || jobs.optString("DisplayInLanguage").length() == 0
                            && !jobs.optString("DontDisplayInLanguage").contains(String.valueOf(ConfigManager.getInstance().config.DefaultLanguage))
                            || jobs.optString("DisplayInLanguage").contains(String.valueOf(ConfigManager.getInstance().config.DefaultLanguage))) {
                        map.put("JobsUrl", jobs.optString("Url"));
                    }
                }
            } catch (Exception e) {
                AppUtils.logThrowableGlobal(e);
            }
        }
        // All keys go through one editor. apply() updates the in-memory preferences at once and
        // writes to disk in the background.
        SharedPreferences.Editor editor = cfgPrefs.edit();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            CTPrefManager.putPref(editor, entry.getKey(), entry.getValue());
        }
        editor.apply();

        ConfigManager configManager = ConfigManager.getInstance();
        // Defaults apply only when a key is absent: an interval of 480 and versions of "9.05".
        // These are parsed outside the try below, so a present but non-numeric version string
        // throws NumberFormatException to the caller.
        int scheduleInterval = jsonObject.optInt("ScheduleInterval", 480);
        double minAppVersion = Double.valueOf(jsonObject.optString("MinAppVersionAndroid", "9.05"));
        double currentAppVersion = Double.valueOf(jsonObject.optString("CurrentAppVersionAndroid", "9.05"));
        try {
            configManager.scheduleInterval = scheduleInterval;
            configManager.minAppVersion = minAppVersion;
            configManager.currentAppVersion = currentAppVersion;
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
        }
        // ScrollBannerGrouping is read back from this preferences file and is not written by this
        // method.
        ConfigManager.getInstance().config.scrollBannerGrouping = cfgPrefs.getString("ScrollBannerGrouping", "");

        // Runs after the editor is applied, so anything these read from this preferences file sees
        // the new values.
        WishManager.getInstance().loadWishAffinity();
        if (ChatApiUrlResolver.Provider.getInstance() != null) {
            ChatApiUrlResolver.Provider.getInstance().rebuildAffinity();
        }
    }

    /**
     * Loads the main ad and settings JSON from the resource URL prefix. A true syncRequest blocks
     * and applies the result on the calling thread. Otherwise the request is queued and the result
     * is handled on the IO executor.
     */
    public final void loadAdConfig(boolean syncRequest) {
        HashMap<String, String> params = new HashMap<>();
        params.put("RightNow", AppUtils.getTenMinuteKey());
        String url = VVPollApp.getResourceUrlPrefix() + "/CTM/NewAdConfig.json";
        ApiRequest request = new ApiRequest(Request.Method.GET, url, params, null, false);
        if (syncRequest) {
            String response = request.fetchSync("Request Load Ad Config", Request.Priority.NORMAL, 0, false, false);
            applyConfigResponse(response, syncRequest);
        } else {
            request.listener = new NetworkListener() {
                @Override
                public void networkReqSuccessListener(String APIName, String ReqID, String jsonResult) {
                    // Parsing and database writes are moved onto the IO executor, away from the
                    // network callback thread. The flag is passed on so that the package ad
                    // request later also stays asynchronous.
                    AppExecutors.getInstance().ioExecutor.execute(new ConfigResponseTask(AppConfigManager.this, jsonResult, syncRequest));
                }

                // Failures are ignored, so the previously stored ad rows and preferences remain in
                // effect.
                @Override
                public void networkReqErrorListener(String ReqID, int errorCode) {

                }
            };
            request.fetch("Request Load Ad Config", Request.Priority.NORMAL, 0, false, false);
        }
    }

    /**
     * Asks the common config endpoint for GetCommonConfig, with this object as listener. Failure
     * to build or start the request is reported, not thrown.
     */
    public final void requestCommonConfig() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("f", "GetCommonConfig");
            ApiRequest request = new ApiRequest("https://www.config-host.example/CTM/NewAPI.aspx", params, this);
            // The callbacks below act only when ReqID equals this exact label.
            request.fetch("Request Common Config", Request.Priority.IMMEDIATE, AppUtils.getMinutesUntilMidnight(), true, false);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("SelectLangActivity loadCommonConfig error:", e, true);
        }
    }

    /**
     * Fetches the config file with a blocking call and makes it current. A config whose
     * CommunityID differs from a non-zero saved one is logged and discarded.
     */
    public final void loadConfig() {
        AppConfig config = AppConfigManager.fetchConfigFile();
        if (config != null) {
            int savedCommID = AppDatabase.getInstance().getConfigDetails().CommunityID;
            if (savedCommID != 0 && config.CommunityID != savedCommID) {
                ActivityLogger.logWrongConfig(savedCommID, config.CommunityID);
                return;
            }
            // These fields are not set by parseConfig, so they are copied from the current config
            // before the singleton is replaced. Otherwise they would reset.
            config.isCallSupportVisible = ConfigManager.getInstance().config.isCallSupportVisible;
            config.isContactPermissionCancellable = ConfigManager.getInstance().config.isContactPermissionCancellable;
            config.isAllowChangeCommunity = ConfigManager.getInstance().config.isAllowChangeCommunity;
            config.isShowMessagePrivacyOption = ConfigManager.getInstance().config.isShowMessagePrivacyOption;
            config.isShowPhotoUpdateNote = ConfigManager.getInstance().config.isShowPhotoUpdateNote;
            config.waJoinMessage = ConfigManager.getInstance().config.waJoinMessage;
            config.waJoinMessageNative = ConfigManager.getInstance().config.waJoinMessageNative;
            config.waGroupLink = ConfigManager.getInstance().config.waGroupLink;
            AppDatabase.getInstance().insertConfigDetails(config);
            // The singleton is rebuilt and then given the new config. Anything holding the old
            // instance keeps the old values.
            ConfigManager.instance = new ConfigManager();
            ConfigManager.getInstance().setConfig(config);
        }
    }

    /**
     * Fetches an extra ad config from a folder named after the app package and applies only its ad
     * rows. It is skipped for the four listed package names. Errors are reported, not thrown.
     */
    public final void loadPackageAdConfig(boolean syncRequest) {
        try {
            String packageName = VVPollApp.instance.getApplicationContext().getPackageName();
            if (!packageName.equalsIgnoreCase("com.miraren") && !packageName.equalsIgnoreCase("com.miraren.zarnas") &&
                    !packageName.equalsIgnoreCase("com.miraren.devct") && !packageName.equalsIgnoreCase("com.miraren.devctzarnas")) {
                String pkgName = packageName + "/";
                HashMap<String, String> params = new HashMap<>();
                params.put("RightNow", AppUtils.getTenMinuteKey());
                // For example, package "x.y" gives the prefix followed by
                // "/CTM/x.y/NewAdConfig.json".
                String url = VVPollApp.getResourceUrlPrefix() + "/CTM/" + pkgName + "NewAdConfig.json";
                ApiRequest request = new ApiRequest(Request.Method.GET, url, params, null, false);
                if (syncRequest) {
                    String response = request.fetchSync("Request Load Ad Config", Request.Priority.NORMAL, 0, false, false);
                    AppConfigManager.applyAdvtResponse(response);
                } else {
                    request.listener = new AdConfigListener();
                    request.fetch("Request Load Ad Config", Request.Priority.NORMAL, 0, false, false);
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("loadPkgAdConfig error:", e, true);
        }
    }

    /**
     * Applies a full ad config response in a fixed order: clear AdvtID, store ad rows, save
     * settings, reload wish types if a wish URL exists, reset cached singletons, store StopNative,
     * then load the package ad config. Any exception stops the remaining steps and is logged.
     */
    public final void applyConfigResponse(String response, boolean syncRequest) {
        if (response != null) {
            try {
                VVPollApp.setStringPref("AdvtID", "");
                if (response.length() != 0) {
                    JSONObject json = new JSONObject(response);
                    applyAdIntegration(json.getJSONObject("AdvtIntegration"));
                    saveConfigSettings(json);
                    // Wish types are reloaded only when WishAPIUrl is non-empty.
                    if (json.optString("WishAPIUrl").length() > 0) {
                        WishType.shared().loadWishTypes();
                    }
                    WishManager.instance = null;
                    LanguageTextFormatter.instance = null;
                    // getBoolean throws if StopNative is missing, which skips the package ad
                    // config. The earlier steps have already been saved by then.
                    VVPollApp.setBooleanPref("StopNative", json.getBoolean("StopNative"));
                    // Runs last, so package-specific Interstitial and NativeAdvt rows overwrite
                    // those written by applyAdIntegration above.
                    loadPackageAdConfig(syncRequest);
                }
            } catch (Exception e) {
                AppUtils.logThrowableGlobal(e);
            }
        }
    }

    /**
     * Refreshes the config at most once a day. It is skipped when there is no ClientID, when the
     * current config has no Index, or when ConfigUpdateCheck already equals today's start-of-day
     * millis. It blocks on two network calls, and all errors are reported rather than thrown.
     */
    public final void refreshConfig() {
        try {
            ProfileInfo profile = ProfileRepository.getInstance().getProfile();
            if (profile.ClientID == 0 || ConfigManager.getInstance().config.Index.length() == 0 ||
                    profile.ConfigUpdateCheck == AppUtils.getStartOfDayMillis(Calendar.getInstance())) {
                return;
            }

            // The interval is captured before the config and ad settings are replaced, so that a
            // change can be detected after loadAdConfig.
            long scheduleInterval = ConfigManager.getInstance().scheduleInterval * 1000;

            AppConfig config = AppConfigManager.fetchConfigFile();
            if (config != null) {
                int savedCommID = AppDatabase.getInstance().getConfigDetails().CommunityID;
                // Unlike loadConfig, a community mismatch is only logged here. The ad config load
                // and the daily stamp below still run.
                if (savedCommID == 0 || config.CommunityID == savedCommID) {
                    config.isCallSupportVisible = ConfigManager.getInstance().config.isCallSupportVisible;
                    config.isContactPermissionCancellable = ConfigManager.getInstance().config.isContactPermissionCancellable;
                    config.isAllowChangeCommunity = ConfigManager.getInstance().config.isAllowChangeCommunity;
                    config.isShowMessagePrivacyOption = ConfigManager.getInstance().config.isShowMessagePrivacyOption;
                    config.isShowPhotoUpdateNote = ConfigManager.getInstance().config.isShowPhotoUpdateNote;
                    config.waJoinMessage = ConfigManager.getInstance().config.waJoinMessage;
                    config.waJoinMessageNative = ConfigManager.getInstance().config.waJoinMessageNative;
                    config.waGroupLink = ConfigManager.getInstance().config.waGroupLink;
                    AppDatabase.getInstance().insertConfigDetails(config);
                    ConfigManager.instance = new ConfigManager();
                    ConfigManager.getInstance().setConfig(config);
                } else {
                    ActivityLogger.logWrongConfig(savedCommID, config.CommunityID);
                }
                // saveConfigSettings, reached through this call, sets scheduleInterval on the
                // current ConfigManager.
                loadAdConfig(true);
                // Today is marked as checked, but this is persisted only by cacheProfile at the
                // end. An exception before then leaves the check to run again later.
                profile.ConfigUpdateCheck = AppUtils.getStartOfDayMillis(Calendar.getInstance());

                // The alarm is rescheduled only when the value changes. For example, 480 becoming
                // 600 compares 480000 with 600000 and schedules with 600000.
                if (scheduleInterval != (ConfigManager.getInstance().scheduleInterval * 1000)) {
                    VVPollApp.instance.scheduleAlarmReceiver(ConfigManager.getInstance().scheduleInterval * 1000);
                }

                // send event info to analytics
                String profileLabel = ("Community : " + VVPollApp.getCommName() + "(" + String.valueOf(ConfigManager.getInstance().config.CommunityID) + ") From Android");
                // The action is "Profile ID : 1" when a ProfileID is set, and "Profile ID : 0"
                // otherwise.
                String profileType = ("Profile ID : " + String.valueOf(profile.ProfileID != 0 ? 1 : 0));
                HashMap<String, String> map = new HashMap<>();
                map.put("action", profileType);
                try {
                    AnalyticsTracker.INSTANCE.logEvent(profileLabel, map);
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("sendEventInfoToFirebaseServer error :", e, true);
                }

                ProfileRepository.getInstance().cacheProfile(profile);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTConfiguration refreshConfig error:", e, true);
        }
    }

    /**
     * Handles only the common config response. Status 1 with Navigation "keepsame"
     * (case-insensitive) stores the new ResourceUrlPrefix and passes the response on. Other
     * navigation values pass null. A status other than 1 notifies nobody.
     */
    @Override
    public final void networkReqSuccessListener(String APIName, String ReqID, String jsonResult) {
        if (ReqID.equals("Request Common Config")) {
            try {
                GetJSONResponseHelper.GetCommonConfigResponse response = new Gson().fromJson(jsonResult, GetJSONResponseHelper.GetCommonConfigResponse.class);
                if (response.Status == 1) {
                    if ("keepsame".equals(response.Navigation.toLowerCase())) {
                        VVPollApp.setStringPref("ResourceUrlPrefix", response.ResourceUrlPrefix);
                        if (listener != null)
                            listener.apiSuccessListener(response);
                    } else {
                        if (listener != null)
                            listener.apiSuccessListener(null);
                    }
                }
            } catch (Exception e) {
                // Malformed JSON, or a null Navigation that fails toLowerCase, is reported to the
                // listener as a null success.
                if (listener != null)
                    listener.apiSuccessListener(null);
            }
        }
    }

    /**
     * Forwards the error code only for the common config request. Other request labels are
     * ignored.
     */
    @Override
    public final void networkReqErrorListener(String ReqID, int errorCode) {
        if (ReqID.equals("Request Common Config")) {
            if (listener != null)
                listener.apiErrorListener(errorCode);
        }
    }
}
