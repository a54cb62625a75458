/*
 * Fetches one relative's relation data through the repository. When that data carries a positive
 * relative profile ID, it reads any cached details stored in the Volley cache under that profile's
 * name and passes both responses to applyRelation. run returns the profile ID on success, so
 * RelativeFetchAllJob batches only successful IDs. It returns null otherwise.
 */
package com.miraren.inbox.repository

import com.miraren.AppLog
import com.miraren.model.json.GetRelationViaContactsResponse
import com.google.gson.Gson
import network.AppContainer
import java.util.concurrent.CancellationException

class RelativeProfileSaveTask(
    private val repository: UserRepository,
    private val forceRefresh: Boolean,
    private val relativeToken: String
) {
    suspend fun run(): Long? {
        try {
            val relResp = repository.fetchRelativeResponse {
                var response: GetRelationViaContactsResponse? = null
                response = repository.getRelationViaContacts(forceRefresh, false, relativeToken)
                response
            }

            // A missing, zero or negative relativeProfileID counts as no relative, and run returns
            // null.
            if (relResp?.relativeProfileID != null && relResp.relativeProfileID!! > 0) {
                val relProfileID = relResp.relativeProfileID!!
                val relName = repository.getProfileName(relProfileID)
                val relRelName = repository.getRelativeNameById(relProfileID)
                
                // The cache key is the profile name; with no entry or no data, relResp2 stays null
                // and applyRelation still runs.
                val relMsgRelativeDetailsCacheEntry = AppContainer.instance.requestQueue.cache.get(relName)
                val relResp2 = if (relMsgRelativeDetailsCacheEntry?.data != null) {
                    Gson().fromJson(String(relMsgRelativeDetailsCacheEntry.data!!, Charsets.UTF_8), GetRelationViaContactsResponse::class.java)
                } else null

                repository.applyRelation(relName, relRelName, relResp, relResp2, relProfileID)
                return relProfileID
            }
            return null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLog.logError("UserRepository fetchRelationViaContactsAndSave relative fetch error:", e)
            return null
        }
    }
}
