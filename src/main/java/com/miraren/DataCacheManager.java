/*
 * Chooses the base directory for cached data: the app's internal cache, or a folder on external
 * storage when the IsDataFolder preference is on. dataVolumeDir is fixed as its "ct_dt_vol" child
 * at construction. resolveCacheDir falls back to the internal cache when the external folder
 * cannot be made or anything throws, and it clears useDataFolder when the preference is off.
 * getProfileImageUrls separately lists the request URLs tied to the logged-in profile.
 */
package com.miraren;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.model.ConfigManager;
import app.model.ProfileRepository;
import app.model.ProfileInfo;
import app.network.ApiRequest;

public final class DataCacheManager
{
    public final File dataVolumeDir;
    /**
     * Java runs this initializer before the constructor body, so resolveCacheDir can still clear
     * it. It stays true when the preference is on, even if the internal cache was used as a
     * fallback.
     */
    public boolean useDataFolder = true;

    public DataCacheManager(final Context _context) {
        super();
        // Computed once, so a later preference change does not move it.
        dataVolumeDir = new File(resolveCacheDir(_context), "ct_dt_vol");
    }

    public static File getStorageDir(Context context, String folderName)
    {
        File dynamicDir = null;
        String externalStorageState = "";
        try
        {
            // A NullPointerException here leaves the state as "", which takes the non-mounted
            // branch below.
            externalStorageState = CTFileUtils.getExternalStoragePath(context);
        }
        catch (NullPointerException e)
        {
        }

        // When storage is mounted, the folder is made under the external storage root, and null is
        // returned if it neither exists nor can be created.
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState))
        {
            dynamicDir = new File(Environment.getExternalStorageDirectory() + File.separator + folderName);
            if (!dynamicDir.exists() && !dynamicDir.mkdirs())
            {
                dynamicDir = null;
            }
        }
        else
        {
            // Otherwise the lookup is left to CTFileUtils with whatever state string was obtained.
            dynamicDir = CTFileUtils.getOrCreateDirectory(externalStorageState, folderName);
        }

        return dynamicDir;
    }

    /**
     * Collects the profile dependent urls of the logged in user.
     */
    public static ArrayList getProfileImageUrls()
    {
        ArrayList profileImageUrls = new ArrayList<>();
        try {
            ProfileInfo userProfile = ProfileRepository.getInstance().getProfile();
            if (userProfile != null) {
                if (userProfile.ImageURL != null && userProfile.ImageURL.length() != 0) {
                    profileImageUrls.add(userProfile.ImageURL);
                }

                // The request URLs need a profile id, so a profile with id 0 yields at most the
                // image URL.
                if (userProfile.ProfileID != 0) {
                    HashMap<String, String> sendParams = new HashMap<>();
                    sendParams.put("f", "GetBasicProfile");
                    sendParams.put("ProfileID", String.valueOf(userProfile.ProfileID));
                    sendParams.put("IsViewProfile", "false");

                    String baseUrl = ConfigManager.getInstance().config.V1ApiUrl;
                    ApiRequest dropdownRequest = new ApiRequest(baseUrl, sendParams, null);
                    // Only the built URL is kept; the request is not sent here.
                    profileImageUrls.add(dropdownRequest.url);

                    sendParams = new HashMap<>();
                    sendParams.put("f", "GetFamilyMembers");
                    sendParams.put("ProfileID", String.valueOf(userProfile.ProfileID));

                    baseUrl = ConfigManager.getInstance().config.V1ApiUrl;
                    dropdownRequest = new ApiRequest(baseUrl, sendParams, null);
                    profileImageUrls.add(dropdownRequest.url);


                    // The map still holds the GetFamilyMembers entries; removing them leaves just
                    // the three GetRelationLength parameters, with the user's id at both ends.
                    sendParams.remove("f");
                    sendParams.remove("ProfileID");
                    sendParams.put("f", "GetRelationLength");
                    sendParams.put("FromProfileID", String.valueOf(userProfile.ProfileID));
                    sendParams.put("ToProfileID", String.valueOf(userProfile.ProfileID));
                    baseUrl = ConfigManager.getInstance().config.V1ApiUrl;
                    dropdownRequest = new ApiRequest(baseUrl, sendParams, null);
                    profileImageUrls.add(dropdownRequest.url);

                    String wishTypeUrl = VVPollApp.getResourceUrlPrefix() + "/CTM/WishTypes.json";
                    // A full profile thus yields five entries in order: image, basic profile,
                    // family members, relation length, wish types.
                    profileImageUrls.add(new ApiRequest(wishTypeUrl, null, 0).url);
                }
            }
        }
        catch (Exception ex)
        {
            // A failure part way through returns the URLs gathered so far.
            ActivityLogger.logErrorReport(DataCacheManager.class.getName() + " getProfileUrlsOnCacheInit error :", ex, true);
        }
        return profileImageUrls;
    }

    public final File resolveCacheDir(final Context givenContext) {
        try
        {
            File dir = null;
            // The false default selects the internal cache directory
            // unless the preference is set.
            boolean defaultOn = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE).getBoolean("IsDataFolder", false);
            if (defaultOn)
            {
                // Example: an app_name of "App" gives "App/files/" under the storage root.
                String dataFolderName = givenContext.getResources().getString(R.string.app_name) + File.separator + "files" + File.separator;
                dir = getStorageDir(givenContext, dataFolderName);
                if (dir == null) {
                    // Use application folder if external storage is unavailable
                    dir = givenContext.getCacheDir();
                }
            } else {
                useDataFolder = false;
                // Use application storage
                dir = givenContext.getCacheDir();
            }
            return dir;
        }
        catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
            // Any exception, including one from reading preferences, falls back to the internal
            // cache.
            return givenContext.getCacheDir();
        }
    }


}
