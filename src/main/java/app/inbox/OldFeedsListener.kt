/*
 * Turns the network callbacks of the old-feeds request into at most one resume of the waiting
 * continuation. An error with status 1 yields null and any other error an empty list. A success is
 * parsed twice: first the response envelope with plain Gson, then its embedded OldFeedsJson string
 * as a feed response.
 */
package app.inbox

import app.network.NetworkListener
import com.miraren.ActivityLogger
import com.miraren.DateDeserializer
import com.miraren.model.json.Feed
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.auth.ContinuationHelper
import kotlinx.coroutines.CancellableContinuation
import java.util.Date
import kotlin.coroutines.resume

class OldFeedsListener(private val cont: CancellableContinuation<List<Feed>?>) : NetworkListener {
    override fun networkReqErrorListener(message: String?, status: Int) {
        // Status 1 is the only case that resumes with null, so callers can tell it apart from an
        // empty result.
        if (status == 1) {
            if (cont.isActive) cont.resume(null)
        } else {
            if (cont.isActive) cont.resume(ArrayList())
        }
    }

    override fun networkReqSuccessListener(params: String?, requestTag: String?, response: String?) {
        try {
            val gson = Gson()
            val responseOldFeeds = gson.fromJson(response, GetJSONResponseHelper.GetOldFeedsResponse::class.java)
            // Feeds are read only when Status is 1 and Navigation equals keepsame, ignoring case;
            // anything else resumes with an empty list.
            if (responseOldFeeds.Status == 1 && "keepsame".equals(responseOldFeeds.Navigation, ignoreCase = true)) {
                if (responseOldFeeds.OldFeedsJson.isNotEmpty()) {
                    try {
                        val builder = GsonBuilder()
                        // Date fields inside the embedded JSON need DateDeserializer, which the
                        // outer envelope parse does not register.
                        builder.registerTypeAdapter(Date::class.java, DateDeserializer())
                        val gsonBuilt = builder.create()
                        val feedsTemp = gsonBuilt.fromJson(responseOldFeeds.OldFeedsJson, GetJSONResponseHelper.GetFeedResponse::class.java)

                        if (cont.isActive)
                            cont.resume(feedsTemp.ResponseFeed ?: ArrayList())
                    } catch (e: Exception) {
                        // Only the first 200 characters of the embedded JSON are logged.
                        ActivityLogger.logErrorReport("GetOldFeeds parsing error: ${e.message}, JSON: ${responseOldFeeds.OldFeedsJson.take(200)}", e, true)
                        if (cont.isActive) cont.resume(ArrayList())
                    }
                } else {
                    if (cont.isActive)
                        cont.resume(ArrayList())
                }
            } else {
                if (cont.isActive)
                    cont.resume(ArrayList())
            }

        } catch (e: Exception) {
            if (cont.isActive)
                // Failures outside the inner parse, such as an envelope that cannot be read,
                // resume the caller with an exception instead of an empty list.
                ContinuationHelper.resumeWithException(Exception("Error processing old feeds: " + e.message), cont)
        }
    }
}
