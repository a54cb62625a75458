/*
 * Persists a single HousiePartyInfo as Gson JSON under key "Housie" in the private
 * SharedPreferences file "CTPlay". getHousieInfo and saveHousieInfo form the read and write pair.
 * updateHousieTopBanner loads the info, flags one matching banner and saves it back. Errors in
 * every method are logged, never thrown.
 */
package app.play.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;

import com.google.gson.Gson;

import java.util.ArrayList;

public final class HousiePrefs {

    /**
     * load HousieParty information from SharedPreferences
     * @return HousieParty Information, or null if none is saved
     */
    public static HousiePartyInfo getHousieInfo() {
        // Any failure, from the app instance to JSON parsing, falls through to the null return.
        try{

            SharedPreferences prefs = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTPlay", Context.MODE_PRIVATE);

            String json = prefs.getString("Housie", "");
            // The empty string doubles as the "nothing saved" marker written by
            // saveHousieInfo(null).
            if (json.length() > 0) {

                return (new Gson()).fromJson(json, HousiePartyInfo.class);
            }
        }
        catch(Exception e)
        {
            ActivityLogger.logErrorReport("PlayAPI getHousieInfo", e, true);
        }

        return null;
    }
    /**
     * Case-insensitive match that treats any null as a mismatch, even when both sides are null.
     * Example: ("Abc", "aBC") gives true; (null, null) gives false. A banner field that is null on
     * both sides therefore blocks a match.
     */
    public static boolean equalsIgnoreCase(String str1, String str2)
    {
        if (str1!=null && str2!=null)
        {
            return str1.equalsIgnoreCase(str2);
        }
        else
            return false;
    }


    /**
     * Save Housie Party Information in SharedPreferences
     * @param info HousieParty Information
     */
    public static void saveHousieInfo(HousiePartyInfo info) {
        try{
            SharedPreferences prefs = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTPlay", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            // Stores an empty string rather than removing the key, so a later getHousieInfo
            // returns null.
            if (info == null) {
                prefsEditor.putString("Housie", "");
            } else {
                String json = (new Gson()).toJson(info);
                prefsEditor.putString("Housie", json);
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate getHousieInfo sees the new value.
            prefsEditor.apply();
        }
        catch(Exception e)
        {
            ActivityLogger.logErrorReport("PlayAPI saveHousieInfo", e, true);
        }
    }

    /**
     * Finds the first stored banner whose identifying fields all equal matchedTopBanner's, clears
     * its expandRelation flag and copies its expandRelationTime, then saves the whole info. A null
     * argument throws and is logged.
     */
    public static void updateHousieTopBanner(GetJSONResponseHelper.TopBannerItem matchedTopBanner) {
        try{
            HousiePartyInfo info = getHousieInfo();
            // With nothing saved, or no banner list, nothing is written.
            if (info!=null && info.TopBanners!=null )
            {
                ArrayList<GetJSONResponseHelper.TopBannerItem> topBannersNew = new ArrayList<>();
                // The copy holds the same banner objects, so the edit below also changes the items
                // in info.TopBanners.
                topBannersNew.addAll(info.TopBanners);
                for(int i=0; i<info.TopBanners.size(); i++)
                {
                    GetJSONResponseHelper.TopBannerItem topBanner = info.TopBanners.get(i);

                    // Text fields match ignoring case; numeric and flag fields are compared with
                    // ==.
                    if (equalsIgnoreCase(matchedTopBanner.HL, topBanner.HL)
                            && equalsIgnoreCase(matchedTopBanner.HI, topBanner.HI)
                            && equalsIgnoreCase(matchedTopBanner.GI, topBanner.GI)
                            && matchedTopBanner.HWID == topBanner.HWID
                            && equalsIgnoreCase(matchedTopBanner.HWhatsApp, topBanner.HWhatsApp)
                            && equalsIgnoreCase(matchedTopBanner.HCall, topBanner.HCall)
                            && matchedTopBanner.NMID == topBanner.NMID
                            && matchedTopBanner.RelationProfileID  == topBanner.RelationProfileID
                            && equalsIgnoreCase(matchedTopBanner.streamVideoID, topBanner.streamVideoID )
                            && equalsIgnoreCase(matchedTopBanner.StreamVideo, topBanner.StreamVideo )
                            && equalsIgnoreCase(matchedTopBanner.streamShareLink, topBanner.streamShareLink )
                            && equalsIgnoreCase(matchedTopBanner.streamDownLoadLink, topBanner.streamDownLoadLink )
                            && equalsIgnoreCase(matchedTopBanner.StreamThumb, topBanner.StreamThumb )
                            && matchedTopBanner.StreamAutoplay == topBanner.StreamAutoplay
                            && matchedTopBanner.StreamAspectRatio == topBanner.StreamAspectRatio
                            && matchedTopBanner.StreamDefaultSoundOn == topBanner.StreamDefaultSoundOn
                            && equalsIgnoreCase(matchedTopBanner.BannerTitle, topBanner.BannerTitle )
                            && equalsIgnoreCase(matchedTopBanner.BannerNativeTitle, topBanner.BannerNativeTitle )
                            && matchedTopBanner.StreamAutoplayRepeat == topBanner.StreamAutoplayRepeat
                            && equalsIgnoreCase(matchedTopBanner.StreamWebP, topBanner.StreamWebP )
                            && equalsIgnoreCase(matchedTopBanner.GroupName, topBanner.GroupName )

                            )
                    {
                        topBannersNew.get(i).expandRelation=false;
                        topBannersNew.get(i).expandRelationTime = matchedTopBanner.expandRelationTime;
                        // Only the first match is updated; later identical banners keep their
                        // state.
                        break;
                    }

                }
                // The list is refilled from the copy before saving, so the banner order stays the
                // same.
                info.TopBanners.clear();
                info.TopBanners.addAll(topBannersNew);
                saveHousieInfo(info);
            }
        }
        catch(Exception e)
        {
            ActivityLogger.logErrorReport("PlayAPI updateHousieTopBanner", e, true);
        }

    }

}
