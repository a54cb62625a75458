/*
 * Picks the game to show now from the cached games index and refreshes that index. getLiveGame
 * never goes to the network: it reads the index from the Volley request queue's cache and returns
 * the first game aimed at this community and language whose UTC start and stop times enclose the
 * current time. The companion's loadGame makes sure a roll number is stored in session
 * preferences, fetching one when it is missing, then downloads the index with
 * UpcomingGamesCoroutine. Both take the index URL from getIndexUrl, so getLiveGame finds an entry
 * only while getIndexUrl yields the same URL that loadGame fetched.
 */
package app.repository

import app.model.ConfigManager
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.miraren.AppUtils
import com.miraren.ActivityLogger
import com.miraren.VVPollApp
import app.play.ui.StreamInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.ApiRequest
import app.network.VolleyManager
import org.json.JSONObject
import app.data.Resource
import java.nio.charset.Charset
import java.util.HashMap
import java.util.concurrent.CancellationException

class GameRepository {

    val liveData: MutableLiveData<Resource<StreamInfo>> = MutableLiveData<Resource<StreamInfo>>()
    /**
     * publicLiveData is the same object as liveData, not a separate copy.
     */
    val publicLiveData: MutableLiveData<Resource<StreamInfo>> = liveData

    fun getLiveGame(): StreamInfo? {
        try {
            // Signed-out members get null without the cache being read.
            if (AppUtils.isMemberLoggedIn()) {
                getIndexUrl()?.let { url ->
                    ApiRequest(
                        url,
                        null,
                        0
                    ).let { apiRequest ->
                        VolleyManager.instance().getRequestQueue().cache.get(apiRequest.url)?.let { entry ->
                            JSONObject(
                                String(entry.data, Charset.forName("UTF-8"))
                            ).getJSONArray("Games").let { jSONArray ->
                                for (i in 0 until jSONArray.length()) {
                                    // Games are tested in array order, and the first one that is
                                    // both targeted and live wins; TargetLang is a plain substring
                                    // test, so "en" also matches inside a longer listed code.
                                    val jSONObject = jSONArray.getJSONObject(i)
                                    // An empty target string matches everyone. Otherwise the
                                    // CommunityID must be a listed ID: 2 does not match "12".
                                    if (
                                        (
                                                jSONObject.getString("TargetCommunityIDs").length == 0 ||
                                                        jSONObject.getString("TargetCommunityIDs").split(Regex("\\D+")).contains(
                                                            ConfigManager.getInstance().config.CommunityID.toString()
                                                        )
                                                ) &&
                                        (
                                                jSONObject.getString("TargetLang").length == 0 ||
                                                        jSONObject.getString("TargetLang").contains(
                                                            ConfigManager.getInstance().config.DefaultLanguage.toString()
                                                        )
                                                )
                                    ) {
                                        val startMillis = AppUtils.parseDateToMillis(
                                            jSONObject.getString("StartTime"),
                                            "yyyy-MM-dd'T'HH:mm:ss",
                                            "UTC"
                                        )
                                        val stopMillis = AppUtils.parseDateToMillis(
                                            jSONObject.getString("StopTime"),
                                            "yyyy-MM-dd'T'HH:mm:ss",
                                            "UTC"
                                        )
                                        val currentTimeMillis = System.currentTimeMillis()
                                        // Both bounds are inclusive, so a game whose StopTime
                                        // equals the current millisecond is still returned.
                                        if (startMillis <= currentTimeMillis && currentTimeMillis <= stopMillis) {
                                            val streamInfo = StreamInfo()
                                            jSONObject.getInt("GameID")
                                            streamInfo.durationMs = jSONObject.getLong("PCW")
                                            streamInfo.title = jSONObject.getString("GameTemplateUrl")
                                            streamInfo.url = jSONObject.getString("TopBannerUrl")
                                            streamInfo.imageUrl = jSONObject.getString("TitleEng")
                                            streamInfo.shareUrl = jSONObject.getString("TitleGuj")
                                            return streamInfo
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when the member is signed out, no index URL is configured, the cache has no
            // entry, or no game is live.
            return null
        } catch (e: Exception) {
            // A missing key or unparseable JSON is reported and treated as no live game.
            ActivityLogger.logErrorReport("CTGameRepository getLiveGame error:", e, true)
            return null
        }
    }

    companion object {
        suspend fun loadGame(repository: GameRepository) {
            try {
                if (!AppUtils.isMemberLoggedIn()) return
                val sessionManager = VVPollApp.instance.sessionPrefs
                // -1 marks a missing roll number; when one is stored, the index is fetched
                // straight away.
                if (sessionManager.prefs.getInt("roll_no", -1) != -1) {
                    val indexUrl = getIndexUrl()
                    withContext(Dispatchers.IO) {
                        UpcomingGamesCoroutine(indexUrl).run()
                    }
                } else {
                    // A null result (a Status other than 1, or an unreadable body) saves nothing
                    // and skips the index fetch; a network error throws to the catch below.
                    withContext(Dispatchers.IO) {
                        UserRollNoCoroutine().getUserRollNo()
                    }?.let {
                        // The roll number is saved before the index fetch, so later loads skip the
                        // roll-number call even if the fetch fails.
                        val edit = sessionManager.editor
                        edit.putInt("roll_no", it.RollNo)
                        edit.apply()
                        val indexUrl = getIndexUrl()
                        withContext(Dispatchers.IO) {
                            UpcomingGamesCoroutine(indexUrl).run()
                        }
                    }
                }
            } catch (e: CancellationException) {
                // a cancelled load ends quietly, without an error report
            } catch (e: Exception) {
                // Exceptions whose message contains the digit 1 are not reported: network error
                // code 401 gives "...error code: 401" and is skipped, code 500 is reported, and a
                // null message is reported.
                if (e.message?.contains("1") != true) {
                    ActivityLogger.logErrorReport("CTGameRepository loadGame error :", e, true)
                }
            }
        }


        private fun getIndexUrl(): String? {
            try {
                val string = VVPollApp.instance.applicationContext.getSharedPreferences(
                    "CTConfigurationSettings",
                    0
                ).getString("UpcomingGamesIndex", "")
                // An empty or missing UpcomingGamesIndex setting yields null, which makes
                // UpcomingGamesCoroutine resume with false without sending a request.
                if (string != null && string.isNotEmpty()) {
                    val parse = Uri.parse(string)
                    val hashMap = HashMap<String, String>()
                    hashMap["RightNow"] = AppUtils.getTenMinuteKey()
                    // A base URL that already has a query, such as one ending in ?v=2, gets
                    // &RightNow=... appended; one with no query gets ?RightNow=....
                    return string +
                            (if (parse.encodedQuery != null) "&" else "?") +
                            AppUtils.buildQueryString(hashMap)
                }
                return null
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("CTGameRepository getIndexUrl error :", e, true)
                return null
            }
        }
    }
}
