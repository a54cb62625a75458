/*
 * Reads the Play install referrer and feeds it to trackReferrerAttributes: it creates a client
 * from the app context, suspends in connectClient for the referrer string, URL-decodes it and
 * parses it as a query. Three nested try blocks tell tracking, connection and setup errors apart
 * in the log text, and the finally block ends the client's connection on every path after its
 * creation, including the early returns.
 */
package app.repository

import android.net.Uri
import com.android.installreferrer.api.InstallReferrerClientImpl
import com.miraren.ActivityLogger
import com.miraren.VVPollApp
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class TrackReferrerClientAction(private val repository: CTReferrerRepository) {
   suspend operator fun invoke() {
      try {
         val appContext = VVPollApp.instance.applicationContext
            ?: throw IllegalArgumentException("Please provide a valid Context.")
         val referrerClient = InstallReferrerClientImpl(appContext)
         try {
            var referrerUrl = repository.connectClient(referrerClient)
            try {
               // decode the referrer and parse it as a query string
               referrerUrl = try {
                  URLDecoder.decode(referrerUrl, "UTF-8")

               } catch (e: UnsupportedEncodingException) {
                  return
               }
               if (referrerUrl.isEmpty()) {
                  return
               } else {
                  // Prefixing ? turns the decoded string into a relative URI whose query is the
                  // whole referrer, so utm_source=ads&c=5 becomes ?utm_source=ads&c=5 and
                  // getQueryParameter("c") yields 5.
                  referrerUrl = "?$referrerUrl"
                  repository.trackReferrerAttributes(Uri.parse(referrerUrl))
               }
            } catch (e: Exception) {
               ActivityLogger.logErrorReport(
                  "CTReferrerRepository trackReferrerAttributes error :",
                  e,
                  true,
               )
            }
         } catch (e: Exception) {
            ActivityLogger.logErrorReport(
               "CTReferrerRepository trackReferrerClient error:",
               e,
               true,
            )
         } finally {
            referrerClient.endConnection()
         }
      } catch (e: Exception) {
         ActivityLogger.logErrorReport("CTReferrerRepository trackReferrerClient error :", e, true)
      }
   }
}
