/*
 * Serves the matrimony API screens with premium-list URL building, blocking count requests over
 * Volley and a Volley cache-expiry adjustment. It also keeps premium categories as one JSON string
 * in the "PremiumCategoryPref" preferences. shufflePremiumCandidates reads that JSON through
 * getPremiumCategories, rotates one category's candidates and writes the whole list back through
 * savePremiumCategories. The LiveData fields are public holders for observers.
 */
package com.miraren.inbox.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.miraren.ActivityLogger
import com.miraren.VVPollApp
import com.miraren.auth.OneShotValue
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.model.json.GetJSONResponseHelper.GetMainCasteCandidatesResponse
import com.miraren.model.json.GetJSONResponseHelper.GetNewAgeWiseListResponse
import com.miraren.model.json.GetJSONResponseHelper.PremiumCategory
import com.miraren.model.json.GetJSONResponseHelper.ShortlistCandidate
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.data.Resource
import app.model.ConfigManager
import app.model.TypedItem
import app.network.ApiRequest
import app.network.VolleyManager
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

class CTMatrimonyAPIRepository {

    val candidatesLiveData = MutableLiveData<OneShotValue<Resource<ArrayList<TypedItem>>>>()
    val shortlistLiveData = MutableLiveData<OneShotValue<Resource<ArrayList<ShortlistCandidate>>>>()

    val mainCasteCandidatesLiveData = MutableLiveData<Resource<GetMainCasteCandidatesResponse>>()
    val newAgeWiseLiveData = MutableLiveData<Resource<GetNewAgeWiseListResponse>>()
    val premiumCategoriesLiveData = MutableLiveData<OneShotValue<Resource<ArrayList<PremiumCategory>>>>()


    /**
     * The URL comes from ApiRequest, built with the V1 API base and the single parameter
     * f=GetPremiumList.
     */
    fun getPremiumListUrl(): String {
        val params: MutableMap<String, String> = HashMap()
        params["f"] = "GetPremiumList"
        return  ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, null).url
    }

    //region Premium Profiles Functions
    fun shufflePremiumCandidates(category: String) : ArrayList<ShortlistCandidate>{
        // Stays empty when no category has the given Name; in that case nothing is saved and the
        // empty list is returned.
        var returnCandiates = java.util.ArrayList<ShortlistCandidate>()
        val premiumCategories = getPremiumCategories()
        var categoryIndex = -1

        //Fetch the candidate for the given category
        for(x in 0 until premiumCategories.size){
            val item = premiumCategories[x]
            // Only the first category whose Name matches is used.
            if(item.Name == category) {
                returnCandiates = item.PremiumCandidates
                categoryIndex = x
                break
            }
        }

        if(categoryIndex >= 0) {
            // The stored list is rotated by one for the next call; the current order is returned
            var shuffledCandidates = returnCandiates
            try {
                // Example: a stored [A, B, C] is returned as is and saved as [B, C, A], so the
                // next call returns that order. A list of one or zero items is saved unchanged.
                if (returnCandiates.size - 1 > 0) {
                    shuffledCandidates = java.util.ArrayList<ShortlistCandidate>()
                    for(x in 1 until returnCandiates.size)
                        shuffledCandidates.add(returnCandiates[x])
                    shuffledCandidates.add(returnCandiates[0])
                }

            } catch (ex: java.lang.Exception) {
                ActivityLogger.logErrorReport("shufflePremiumCandidates error :", ex, true)
                shuffledCandidates = returnCandiates
            }

            val premiumCategory = GetJSONResponseHelper().PremiumCategory()
            premiumCategory.Name = category
            premiumCategory.PremiumCandidates = shuffledCandidates
            // The rotated list goes into a new PremiumCategory at the same index, so the other
            // categories keep their order when the whole list is saved.
            premiumCategories[categoryIndex] = premiumCategory

            savePremiumCategories(premiumCategories)
        }

        return returnCandiates
    }

    /** The member's selection counts (GetSelectionCounts), as PersonalFragment asks them; a blocking call for the IO dispatcher. */
    fun fetchSelectionCounts(reqTime: Long): ArrayList<GetJSONResponseHelper.SelectionCountRecord>? =
        fetchCountRecords("GetSelectionCounts", reqTime, "Request Selection Counts")

    /** The member's suggestion counts (GetSuggestionCounts); a blocking call for the IO dispatcher. */
    fun suggestionCountsCoroutine(reqTime: Long): ArrayList<GetJSONResponseHelper.SelectionCountRecord>? =
        fetchCountRecords("GetSuggestionCounts", reqTime, "Request Suggestion Counts")

    /**
     * Sends f=<function> with ReqTime as a string and blocks for the reply. A null reply, or a
     * body that Gson parses to null, yields null rather than an empty list.
     */
    private fun fetchCountRecords(function: String, reqTime: Long, tag: String): ArrayList<GetJSONResponseHelper.SelectionCountRecord>? {
        val params = hashMapOf("f" to function, "ReqTime" to reqTime.toString())
        val response = ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, null)
            .fetchSync(tag, com.android.volley.Request.Priority.HIGH, 0L, false, false) ?: return null
        return Gson().fromJson(response, GetJSONResponseHelper.GetSelectionCountsResponse::class.java)?.SelectionCountRecords
    }

    // Caps the cached entry's expiry at 10 minutes from now when at least 15 minutes remain
    fun extendCacheTtl(url: String) {
        try {
            val cache = VolleyManager.getInstance().getRequestQueue().cache
            // If there is no cached entry for the URL, there is nothing to change.
            val entry = cache.get(url) ?: return

            val currentTime = System.currentTimeMillis()
            val remaining = entry.ttl - currentTime
            val requiredSeconds = 15 * 60 * 1000  // 15 minutes

            // Example: with 20 minutes left, both expiries become now plus 10 minutes, which
            // shortens the entry's life. With 12 minutes left, the entry is untouched.
            if (remaining < requiredSeconds) return  // Not eligible → don't extend

            val extraTtl = currentTime + TimeUnit.MINUTES.toMillis(10)

            // The lock is this repository instance, so it only orders callers that share the same
            // object. ttl and softTtl are set together, so the entry goes stale and expires at the
            // same moment.
            synchronized(this) {
                entry.ttl = extraTtl
                entry.softTtl = extraTtl
                VolleyManager.getInstance().getRequestQueue().cache.put(url, entry)
            }

        }
        catch (e: Exception) { }
    }

    fun savePremiumCategories(categories: ArrayList<PremiumCategory>) {
        val baseContext = VVPollApp.instance.applicationContext
        val preference = baseContext.getSharedPreferences("PremiumCategoryPref", Context.MODE_PRIVATE)
        val editor = preference.edit()
        val value = Gson().toJson(categories)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getPremiumCategories call made right after sees the new value.
        editor.putString("Categories", value)
        editor.apply()
    }

    fun getPremiumCategories(): ArrayList<PremiumCategory> {
        val baseContext = VVPollApp.instance.applicationContext
        val preference = baseContext.getSharedPreferences("PremiumCategoryPref", Context.MODE_PRIVATE)
        val value = preference.getString("Categories", "")

        // A missing key gives the empty default, which returns a new empty list. Gson builds an
        // ArrayList for the List type, so the declared return type holds.
        if(value!!.length > 0) {
            var gson: Gson? = Gson()
            val type: Type = object : TypeToken<List<PremiumCategory>>() {}.getType()
            return gson!!.fromJson(value, type)
        }else {
            return java.util.ArrayList<PremiumCategory>()
        }
    }
    //endregion Premium Profiles Functions
}
