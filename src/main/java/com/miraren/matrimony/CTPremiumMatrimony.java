/*
 * Fetches premium candidate data, persists it and reorders it. fetchPremiumList sends a
 * GetPremiumList request from the io executor when the config index is not empty. Success
 * callbacks pass each response, chosen by request ID, to a parser task on the io executor, and
 * errors go to the PremiumListListener. Candidates and categories are kept as JSON strings in two
 * SharedPreferences files and read back through Gson type tokens; shuffleCategory and
 * toggleShortlist load, change and save the category store.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.content.SharedPreferences;

import app.feed.AppExecutors;
import app.model.ConfigManager;
import app.network.ApiRequest;
import app.network.NetworkListener;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.VolleyCacheProvider;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.preference.CTPrefManager;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public final class CTPremiumMatrimony implements NetworkListener {
    public final Context context;
    public long lastUpdateTime;
    /**
     * May be null, in which case the error callback does nothing.
     */
    public final PremiumListListener listener;

    public interface PremiumListListener{
        void onPremiumListError(int errorCode);
        void onPremiumDataReady(CTPremiumMatrimony premiumMatrimonyInstance);
    }

    /**
     * Uses the context itself as the listener when it implements PremiumListListener, and null
     * otherwise.
     */
    public CTPremiumMatrimony(final Context context) {
        lastUpdateTime=0;
        this.context=context;
        PremiumListListener listener;
        try {
            listener = (PremiumListListener) context;
        }
        catch(ClassCastException ignored){
            listener = null;
        }
        this.listener=listener;
    }
    public CTPremiumMatrimony(final Context context,final PremiumListListener premiumListListener) {
        lastUpdateTime=0;
        this.context=context;
        this.listener=premiumListListener;
    }

    /**
     * When the config index is empty nothing is sent and the listener is not called.
     */
    public final void fetchPremiumList(){
        if(!ConfigManager.getInstance().isIndexEmpty()) {
            HashMap<String, String> reqParams = CueBundleDecoder.mapOf("f", "GetPremiumList");

            final ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, reqParams, this);

            AppExecutors.getInstance().ioExecutor.execute(new PremiumListRequestTask(this,request));
        }
    }

    /**
     * Runs PremiumResultRunnable on the main executor with the given shuffle flag.
     */
    public static void refreshCandidates(CTPremiumMatrimony matrimony, boolean isShuffle) {
        AppExecutors.getInstance().mainExecutor.execute(new PremiumResultRunnable(matrimony,isShuffle));
    }
    /**
     * Serialises the whole list to one JSON string under "Candidates", replacing what was stored
     * before.
     */
    public final void saveCandidates(ArrayList<GetJSONResponseHelper.PremiumCandidate> storedCandidates) {
        final SharedPreferences prefs = context.getSharedPreferences("PremiumCandidatesPref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        String jsonString = new Gson().toJson(storedCandidates);
        edit.putString("Candidates", jsonString);
        edit.apply();
    }
    /**
     * Runs the cache removal on the io executor rather than on the caller's thread.
     */
    public static void removeCacheEntry(String url){
        AppExecutors.getInstance().ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                VolleyCacheProvider.getCache().remove(url);
            }
        });
    }

    /**
     * Removes the cached premium list and premium list inbox responses.
     */
    public final void removeCachedPremiumLists() {
        // Rebuilds the same request URLs that the fetch code uses, so they match the cache keys.
        // listUrl is read before f is changed, which lets the same map be reused for the inbox
        // request.
        HashMap<String, String> reqParams = CueBundleDecoder.mapOf("f", "GetPremiumList");
        ApiRequest reqGetPremiumList = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, reqParams, this);
        String listUrl = reqGetPremiumList.url;
        CTPremiumMatrimony.removeCacheEntry(listUrl);
        reqParams.put("f", "GetPremiumListInbox");
        ApiRequest reqGetPremiumListInbox = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, reqParams, this);
        String inboxUrl = reqGetPremiumListInbox.url;
        CTPremiumMatrimony.removeCacheEntry(inboxUrl);
    }

    /**
     * Returns null when nothing has been stored, whereas loadCategories returns an empty list in
     * that case.
     */
    public final ArrayList<GetJSONResponseHelper.PremiumCandidate> loadCandidates() {
        final SharedPreferences prefs = context.getSharedPreferences("PremiumCandidatesPref", Context.MODE_PRIVATE);
        final String jsonString = prefs.getString("Candidates", "");
        ArrayList<GetJSONResponseHelper.PremiumCandidate> storedCandidates=null;
        if (jsonString.length()>0) {
            Type listType = new PremiumCandidateTypeToken().getType();
            storedCandidates = new Gson().fromJson(jsonString, listType);
        }
        return storedCandidates;
    }

    /**
     * Records a view of a premium profile to the server when a member is logged in
     * and the impersonation mode is off.
     *
     * @param selectedProfileID The profile ID of the member being viewed.
     */
    public final void recordPremiumProfileView(long selectedProfileID) {
        // Any failure is logged and the view is simply not recorded.
        try {
            if (AppUtils.isMemberLoggedIn()) {
                //No need to record impersonation mode
                CTPrefManager cTPrefManager = new CTPrefManager();
                if(!(boolean) cTPrefManager.getPref(false, "is_impersonation_mode")) {
                    //record premium profile view with api
                    HashMap<String, String> reqParams = new HashMap<>();
                    reqParams.put("f", "RecordPremiumProfileView");

                    //Add Selected Profile ID
                    reqParams.put("ProfileID", String.valueOf(selectedProfileID));
                    ApiRequest apiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, reqParams, this);
                    Request.Priority priority = Request.Priority.HIGH;
                    //cache the request until midnight
                    long lateNite=AppUtils.getTomorrowMidnightMillis();
                    long cacheTimeoutMinutes=AppUtils.minutesBetween(System.currentTimeMillis(), lateNite);
                    apiRequest.fetch("Request Record Premium Profile View", priority, cacheTimeoutMinutes, true, false);
                }
            }
        } catch (Exception e) {
            // Record this exception in ErrorLog
            ActivityLogger.logErrorReport("recordPremiumProfileView error :", e, true);
        }
    }
    public final void saveCategories(ArrayList<GetJSONResponseHelper.PremiumCategory> storedCategories) {
        final SharedPreferences prefs = context.getSharedPreferences("PremiumCategoryPref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        String jsonString = new Gson().toJson(storedCategories);
        edit.putString("Categories", jsonString);
        edit.apply();
    }
    /**
     * Finds the first category whose Name matches. The caller gets that category's candidates in
     * their current order, while a copy rotated by one is saved. Example: [A, B, C] is returned
     * and [B, C, A] is stored. An unknown name returns an empty list and saves nothing.
     */
    public final ArrayList<GetJSONResponseHelper.ShortlistCandidate> shuffleCategory(final String categoryName) {
        ArrayList<GetJSONResponseHelper.ShortlistCandidate> premiumCategoryCandidates = new ArrayList<>();
        ArrayList<GetJSONResponseHelper.PremiumCategory> storedCategories = loadCategories();
        int catPos = -1;
        for(int i=0;i<storedCategories.size();i++) {
            if(storedCategories.get(i).Name.equals(categoryName)) {
                catPos = i;
                premiumCategoryCandidates = storedCategories.get(i).PremiumCandidates;
                break;
            }
        }
        if(catPos >= 0) {
            //renew categoryCandidates and save back in preferences
            ArrayList<GetJSONResponseHelper.ShortlistCandidate> newCategoryCandidates = CTPremiumMatrimony.shufflePremiumCandidates(0, premiumCategoryCandidates);;
            // Only Name and PremiumCandidates are set on the replacement entry, so any other field
            // of PremiumCategory keeps its default value.
            GetJSONResponseHelper.PremiumCategory aPremiumCategory = new GetJSONResponseHelper().new PremiumCategory();
            aPremiumCategory.Name = categoryName;
            aPremiumCategory.PremiumCandidates = newCategoryCandidates;
            storedCategories.set(catPos, aPremiumCategory);
            //save candidateCategories
            saveCategories(storedCategories);
        }
        return premiumCategoryCandidates;
    }
    public final ArrayList<GetJSONResponseHelper.PremiumCategory> loadCategories() {
        final SharedPreferences prefs = context.getSharedPreferences("PremiumCategoryPref", Context.MODE_PRIVATE);
        final String jsonString = prefs.getString("Categories", "");
        ArrayList<GetJSONResponseHelper.PremiumCategory> storedCategories = new ArrayList<>();
        if (jsonString.length()>0) {
            Type listType = new PremiumCategoryTypeToken().getType();
            storedCategories = new Gson().fromJson(jsonString, listType);
        }
        return storedCategories;

    }
    /**
     * Rotates the list so the items after the selected position come first, followed by positions
     * 0 through the selected one. Example: position 1 in [A, B, C, D] gives [C, D, A, B]. A null
     * list, or a position at or past the last index, returns the input unchanged. Any exception,
     * such as one from a position below -1, is logged and the input is returned.
     */
    public static <T> ArrayList<T> shufflePremiumCandidates(int cdtSelectedPosition, ArrayList<T> premiumCandidates){
        try {
            if (premiumCandidates != null && cdtSelectedPosition < premiumCandidates.size()-1) {
                //shuffle all profiles according to selected position to end of recycler
                ArrayList<T> reOrderedPremiumCandidates = new ArrayList<>();
                for (int left = cdtSelectedPosition + 1; left < premiumCandidates.size(); left++) {
                    reOrderedPremiumCandidates.add(premiumCandidates.get(left));
                }
                for (int left = 0; left <= cdtSelectedPosition; left++) {
                    reOrderedPremiumCandidates.add(premiumCandidates.get(left));
                }
                return reOrderedPremiumCandidates;
            }
        }catch (Exception e){
            ActivityLogger.logErrorReport("shufflePremiumCandidates error :", e, true);
        }
        return premiumCandidates;
    }
    /**
     * Flips IsShortlistedByMe on every candidate with this ProfileID in every category, since one
     * profile can appear in several categories. The store is saved even when nothing matches.
     */
    public final void toggleShortlist(long selectedProfileID) {
        ArrayList<GetJSONResponseHelper.PremiumCategory> storedCategories = loadCategories();
        for (int i = 0; i < storedCategories.size(); i++) {
            ArrayList<GetJSONResponseHelper.ShortlistCandidate> premiumCandidateCategories = storedCategories.get(i).PremiumCandidates;
            for (GetJSONResponseHelper.ShortlistCandidate premiumCdt : premiumCandidateCategories) {
                if (premiumCdt.ProfileID == selectedProfileID) {
                    premiumCdt.IsShortlistedByMe = !premiumCdt.IsShortlistedByMe;
                }
            }
        }
        saveCategories(storedCategories);
    }

    /**
     * Passes the HTTP status code on to the listener, or does nothing when there is no listener.
     */
    @Override
    public final void networkReqErrorListener(String requestID, int httpStatusCode) {
        if(listener!=null) listener.onPremiumListError(httpStatusCode);
    }

    @Override
    public final void networkReqSuccessListener(String url, String requestID, String response){
        // Any other ID, including "Request Record Premium Profile View", is ignored.
        switch (requestID) {
            case "Request Get Premium List":
                AppExecutors.getInstance().ioExecutor.execute(new PremiumResponseTask(this, response, url));
                break;

            case "Request Get Premium List Inbox":
                AppExecutors.getInstance().ioExecutor.execute(new PremiumListInboxParser(this, response, url));
                break;
        }
    }
}
