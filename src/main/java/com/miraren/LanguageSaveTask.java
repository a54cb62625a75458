package com.miraren;

import android.content.Intent;

import app.feed.AppExecutors;
import app.model.ConfigManager;
import app.model.ProfileRepository;
import com.miraren.matrimony.CTPremiumMatrimony;
import com.miraren.translation.CTLangManager;

/**
 * Applies the language chosen in settings: the English radio gives ENG, anything else the
 * community default. It then clears language caches, broadcasts a reload and refreshes settings on
 * the main executor.
 */
public final class LanguageSaveTask implements Runnable {

    public final SettingsActivity activity;

    public final int radioId;

    public LanguageSaveTask(SettingsActivity activity, int radioId) {
        this.activity = activity;
        this.radioId = radioId;
    }

    @Override
    public void run() {
        // Empty Cached Premium List
        CTPremiumMatrimony premiumMatrimony = new CTPremiumMatrimony(activity.activity);
        premiumMatrimony.removeCachedPremiumLists();

        // Load the profile when settings holds none.
        if (activity.userConfig == null) {
            activity.userConfig = ProfileRepository.getInstance().getProfile();
        }

        // Set selected language
        if (radioId == R.id.radioEnglish) {
            activity.userConfig.VPLanguage = "ENG";
        } else {
            // Use the community's default language
            activity.userConfig.VPLanguage = ConfigManager.getInstance().config.DefaultLanguage;
        }

        // Cache profile
        ProfileRepository.getInstance().cacheProfile(activity.userConfig);

        // Set language from the user config
        CTLangManager.getInstance().language = activity.userConfig.VPLanguage;

        CTLangManager.getInstance().clear();

        // Drop the transliteration map for the new language
        CTLangManager.getInstance().transliterationMap = null;

        activity.loadingFlag = true;

        // Send a reload broadcast to reload all views in the app
        Intent reloadIntent = new Intent(AppConstants.RELOAD_ACTION);
        // Limits the broadcast to receivers in this app.
        reloadIntent.setPackage(activity.getPackageName());
        reloadIntent.putExtra("reloadAllViews", true);
        VVPollApp.instance.getApplicationContext().sendBroadcast(reloadIntent);

        // Posted only after the profile, language and broadcast are done, so the refresh sees the
        // new language.
        AppExecutors.getInstance().mainExecutor.execute(new SettingsRefreshTask(this.activity));
    }
}
