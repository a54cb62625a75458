/*
 * Keeps a process-wide AppConfig loaded from the database, plus version numbers and a schedule
 * interval read from the CTConfigurationSettings preferences. The constructor loads the config and
 * passes it through setConfig, which mirrors Index into the IndexPath preference, and then reads
 * the settings. getInstance rebuilds the whole object whenever it holds no config with a non-empty
 * Index.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.miraren.AppDatabase;
import com.miraren.AppUtils;
import com.miraren.VVPollApp;
import com.miraren.preference.CTPrefManager;

public final class ConfigManager {

    public AppConfig config;
    public double minAppVersion;
    public double currentAppVersion;
    public int scheduleInterval = 0;
    public static ConfigManager instance;

    public static ConfigManager getInstance() {
        // Each rebuild rereads the database, so callers get a fresh attempt on every call until a
        // config with an Index has been stored.
        if(instance == null || instance.config == null || instance.config.Index.length() == 0)  {
            instance = new ConfigManager();
        }
        return instance;
    }

    public ConfigManager() {
        AppConfig config = AppDatabase.getInstance().getConfigDetails();
        setConfig(config);
        try {
            CTPrefManager prefs = new CTPrefManager("CTConfigurationSettings");
            scheduleInterval = (int) prefs.getPref(480, "ScheduleInterval");
            // If this value is not numeric, Double.valueOf throws and every later read is skipped:
            // currentAppVersion stays 0.0 and grouping is not set, so isUpdateAvailable returns
            // false for any installed version of 0 or more.
            minAppVersion = Double.valueOf((String)prefs.getPref("9.05", "MinAppVersionAndroid"));
            currentAppVersion = Double.valueOf((String)prefs.getPref("9.05", "CurrentAppVersionAndroid"));
            String grouping = (String)prefs.getPref("", "ScrollBannerGrouping");
            config.scrollBannerGrouping = grouping;
        } catch (Exception ex) {
            AppUtils.logThrowableGlobal(ex);
        }
    }

    public void setConfig(AppConfig config) {
        this.config = config;
        if(config != null &&  config.Index != null) {
            VVPollApp.setStringPref("IndexPath", this.config.Index);
        }
    }

    public boolean isUpdateAvailable() {
        double installedAppVersion = VVPollApp.getAppVersion(VVPollApp.instance.getApplicationContext());
        // Strictly greater: a server value of 9.10 against an installed 9.05 gives true, and equal
        // versions give false.
        return this.currentAppVersion > installedAppVersion;
    }

    public boolean isIndexEmpty() {
        return this.config.Index.length() == 0;
    }

    public String getScrollBannerGrouping() {
        // The cached value wins; the preference file is read only while that value is null or
        // empty, and any failure there falls back to "".
        if(config != null && config.scrollBannerGrouping != null && !config.scrollBannerGrouping.isEmpty()) {
            return config.scrollBannerGrouping;
        }

        try {
            Context ctx = VVPollApp.instance.getApplicationContext();
            SharedPreferences sharedPref = ctx.getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE);
            String grouping = sharedPref.getString("ScrollBannerGrouping", "");
            if(grouping != null && !grouping.isEmpty()) {
                if(config != null) {
                    config.scrollBannerGrouping = grouping;
                }
                return grouping;
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
