/*
 * Refreshes the cached relation-via-contacts and match-contacts entries for the user and for each
 * relative, then reports the outcome through registerResult as a one-shot value. Nothing is
 * fetched or posted while both of the user's cached entries exist and are unexpired. Otherwise the
 * user's response is fetched with retries and handed to processRelationResponse. Each returned
 * relative token is then fetched in parallel and cached under that relative's profile id, and the
 * ids that succeed are saved in shared preferences. When no tokens come back, every relative entry
 * already cached is reset or merged instead.
 */
package app.inbox

import android.preference.PreferenceManager
import app.network.VolleyManager
import com.miraren.inbox.repository.UserRepository
import com.miraren.ActivityLogger
import com.miraren.VVPollApp
import com.miraren.auth.OneShotValue
import com.miraren.model.json.GetRelationViaContactsResponse
import com.google.gson.Gson
import kotlinx.coroutines.*
import java.util.concurrent.CancellationException

class FetchRelationSaveCoroutine(private val repository: UserRepository) {
    suspend fun execute() {
        try {
            // Profile id 0 selects the user's own entries, while relatives use their own positive
            // ids further down.
            val relationUrl = repository.buildRelationViaContactsUrl(0);
            val matchUrl = repository.buildMatchContactsUrl(0)
            val relationCache = VolleyManager.getInstance().getRequestQueue().cache[relationUrl];

            val matchCached = VolleyManager.getInstance().getRequestQueue().cache[matchUrl];
            // A missing match entry, one without data, or an expired one all count as invalid.
            val matchCacheValid = matchCached?.data != null && !matchCached.isExpired()
            // A refetch happens when either entry is missing or expired. With both fresh, the
            // method only reaches the finally block.
            if (relationCache == null ||
                relationCache.isExpired() || !matchCacheValid
            ) {

                // The old relation entry is decoded from UTF-8 JSON so that its isClean flag can
                // steer the fetch and it can be passed to processRelationResponse.
                val cachedResponse = if (relationCache?.data != null) {
                    Gson().fromJson(
                        String(relationCache.data, Charsets.UTF_8),
                        GetRelationViaContactsResponse::class.java
                    )
                } else {
                    null
                }

                // A missing cached response counts as clean
                val isClean = cachedResponse?.isClean != false

                // The IO call is passed as a block to retryWithBackoff. A result of another type
                // fails the cast and lands in the outer handler, which posts false.
                val response = repository.retryWithBackoff {
                    withContext(Dispatchers.IO) {
                        repository.fetchRelationViaContacts(isClean, true, null)
                    }
                } as GetRelationViaContactsResponse?
                //If Relation Contacts response does not return data at any case, handle it here
                if (response != null) {
                    repository.processRelationResponse(
                        relationUrl,
                        matchUrl,
                        response,
                        cachedResponse,
                        0
                    )


                    val tokens = response.relativeTokens
                    // A null or empty token list takes the else branch, which updates relatives
                    // cached earlier instead of fetching new ones.
                    if (!tokens.isNullOrEmpty()) {
                        // coroutineScope returns only after every per-token child has finished, so
                        // the saved id list is complete.
                        coroutineScope {
                            val profileIds = tokens.map { token ->
                                async {
                                    // Each child catches its own failures and returns null, so one
                                    // failed relative does not cancel the siblings or the overall
                                    // success.
                                    try {
                                        val relativeResponse = repository.retryWithBackoff {
                                            withContext(Dispatchers.IO) {
                                                repository.fetchRelationViaContacts(
                                                    isClean,
                                                    false,
                                                    token
                                                )
                                            }
                                        } as GetRelationViaContactsResponse?
                                        val relativeProfileId =
                                            relativeResponse?.relativeProfileID ?: 0L
                                        // A relative counts only with a positive profile id. A
                                        // null response or id 0 yields null and writes no cache.
                                        if (relativeResponse != null && relativeProfileId > 0L) {
                                            val relMatchUrl = repository.buildMatchContactsUrl(relativeProfileId)
                                            val relRelationUrl = repository.buildRelationViaContactsUrl(relativeProfileId)
                                            val existing = VolleyManager.getInstance().getRequestQueue().cache[relRelationUrl]
                                            val existingResponse = existing?.data?.let {
                                                Gson().fromJson(String(it, Charsets.UTF_8), GetRelationViaContactsResponse::class.java)
                                            }
                                            repository.processRelationResponse(
                                                relRelationUrl,
                                                relMatchUrl,
                                                relativeResponse,
                                                existingResponse,
                                                relativeProfileId
                                            )
                                            relativeProfileId
                                        } else {
                                            null
                                        }
                                    } catch (e: CancellationException) {
                                        // Rethrowing keeps cancellation propagating instead of
                                        // having it logged as a relative failure.
                                        throw e
                                    } catch (e: Exception) {
                                        ActivityLogger.logErrorReport(
                                            "UserRepository fetchRelationViaContactsAndSave relative fetch error:",
                                            e,
                                            true
                                        )
                                        null
                                    }
                                }
                            }.awaitAll()
                            
                            // Tokens that failed or returned no valid id are dropped, and the
                            // remaining ids keep the token order.
                            val uniqueValidProfileIds = profileIds.filterNotNull()
                            
                            if (uniqueValidProfileIds.isNotEmpty()) {
                                try {
                                    val context = VVPollApp.instance.applicationContext
                                    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                                    // The ids are stored as a JSON array string, for example
                                    // [12,40], under a fixed key. A failure here is only logged
                                    // and does not change the posted result.
                                    val idsString = Gson().toJson(uniqueValidProfileIds)
                                    prefs.edit().putString("cached_relative_profile_ids", idsString).apply()
                                } catch (e: Exception) {
                                    ActivityLogger.logErrorReport("UserRepository saveRelativeProfileIDs error:", e, true)
                                }
                            }
                        }
                    } else {
                        // Each entry pairs a relative profile id with its cached relation URL and
                        // decoded response.
                        val allRelCaches = repository.readAllRelationCaches()
                        if (allRelCaches.isNotEmpty()) {
                            for ((relProfileId, cacheData) in allRelCaches) {
                                val (existingRelationUrl, existingResponse) = cacheData
                                val matchUrlForProfile = repository.buildMatchContactsUrl(relProfileId)
                                // A clean user response resets each relative to the no-data cache.
                                // Otherwise cacheRelationsOrFallback receives both the relative's
                                // old response and the new user response.
                                if (response.isClean) {
                                    repository.cacheNoDataResponse(
                                        existingRelationUrl,
                                        matchUrlForProfile
                                    )
                                } else {
                                    repository.cacheRelationsOrFallback(
                                        existingRelationUrl,
                                        matchUrlForProfile,
                                        existingResponse,
                                        response,
                                        relProfileId
                                    )
                                }
                            }
                        }
                    }
                    // True is posted whenever a non-null user response arrived, even if some
                    // relative fetches returned null.
                    repository.registerResult.postValue(OneShotValue(true, null))
                } else {
                    // A null user response overwrites both of the user's entries with the no-data
                    // cache and reports false.
                    repository.cacheNoDataResponse(
                        relationUrl,
                        matchUrl
                    )
                    repository.registerResult.postValue(OneShotValue(false, null))
                }
            }
        } catch (e: CancellationException) {
            // Cancellation ends the fetch without reporting a result
        } catch (e: Exception) {
            val msg = e.message
            // This is a substring test, so any message containing this text skips logging. Such
            // failures still post false below.
            if (msg != null && msg.contains("Network request failed with error code: 1")) {
                // Skip logging this specific error
            } else {
                ActivityLogger.logErrorReport("UserRepository fetchRelationViaContactsAndSave error:", e, true)
            }
            repository.registerResult.postValue(OneShotValue(false, null))
        } finally {
            // The flag is cleared on every exit path: the fresh-cache skip, success, failure and
            // cancellation.
            repository.fetchingFlag.set(false)
        }
    }
}
