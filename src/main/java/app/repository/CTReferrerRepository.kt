/*
 * Sets up install attribution: connectClient binds the Play Store install referrer service and
 * suspends until its callback answers, trackAppLinkData chooses between an app link bundle and
 * that install referrer, and trackReferrerAttributes copies query parameters into app preferences
 * and records a campaign once. TrackReferrerClientAction drives connectClient and feeds the
 * decoded referrer back into trackReferrerAttributes, while TrackInstallReferrerAction reports
 * progress through resultLiveData. The "ReferrerCheck" preference is written before any tracking
 * work starts, so a failure partway through still marks the check as done.
 */
package app.repository

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Bundle
import com.android.installreferrer.api.InstallReferrerClientImpl
import com.android.installreferrer.commons.InstallReferrerCommons
import androidx.lifecycle.MutableLiveData
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.ThreeStrings
import com.miraren.VVPollApp
import app.data.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class CTReferrerRepository {

   /**
    * Shared progress channel: TrackInstallReferrerAction posts LOADING before tracking and SUCCESS
    * afterwards; results points at this same object, so observers of either see the same values.
    */
   val resultLiveData = MutableLiveData<Resource<Boolean>>()
   val results : MutableLiveData<Resource<Boolean>> = resultLiveData

   /*
* Establish a connection to Google Play service
* */
   suspend fun connectClient(referrerClient: InstallReferrerClientImpl):String {
      // The coroutine resumes only when the continuation held by referrerConnectionCallback, or by
      // the service connection built from it, is resumed; every branch below either hands a code
      // to the callback or, after a successful bind, leaves the wait to the service connection.
      return suspendCancellableCoroutine { continuation ->
         val referrerConnectionCallback = ReferrerConnectionCallback(client = referrerClient, continuation)

         val packageContext = referrerClient.applicationContext
         // An already connected client with a live service and connection is reported finished
         // with code 0 straight away instead of binding a second time.
         if (referrerClient.clientState == 2 && referrerClient.service != null && referrerClient.serviceConnection != null) {
            InstallReferrerCommons.logVerbose("Service connection is valid. No need to re-initialize.")
            referrerConnectionCallback.onInstallReferrerSetupFinished(0)
            return@suspendCancellableCoroutine
         }

         // client is still connecting
         if (referrerClient.clientState == 1) {
            InstallReferrerCommons.logWarn("Client is already in the process of connecting to the service.")
            // A connect already in progress and a closed client (below) both report code 3 without
            // touching the service or changing clientState.
            referrerConnectionCallback.onInstallReferrerSetupFinished(3)
            return@suspendCancellableCoroutine
         }

         // client was closed
         if (referrerClient.clientState == 3) {
            InstallReferrerCommons.logWarn("Client was already closed and can't be reused. Please create another instance.")
            referrerConnectionCallback.onInstallReferrerSetupFinished(3)
            return@suspendCancellableCoroutine
         }
         InstallReferrerCommons.logVerbose("Starting install referrer service setup.")
         // The intent names both action and component, so queryIntentServices can only match the
         // Play Store's referrer service; an empty result means the service is absent on this
         // device and falls through to the unavailable branch at the end.
         val explicitServiceIntent = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
         explicitServiceIntent.component = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")

         val resolveInfos: List<ResolveInfo>? = packageContext.packageManager.queryIntentServices(explicitServiceIntent, 0)
         var serviceInfo: ServiceInfo? = null
         var serviceInfoName: String? = null
         var servicePackageName: String? = null

         if (!resolveInfos.isNullOrEmpty()) {
            // Only the first match is inspected, and its package name must equal the Play Store
            // package for setup to go on.
            val resolveInfo: ResolveInfo = resolveInfos[0]
            serviceInfo = resolveInfo.serviceInfo
            serviceInfoName = serviceInfo?.name
            servicePackageName = serviceInfo?.packageName
         }

         if (serviceInfo != null) {
            if ("com.android.vending" == servicePackageName && serviceInfoName != null) {
               // require a recent enough Play Store
               var checkedPackageVersionCode: Int = -1
               try {
                  // If this lookup throws, the version code stays -1 and fails the minimum check,
                  // landing in the missing-or-incompatible branch.
                  val packageInfo: PackageInfo = packageContext.packageManager.getPackageInfo("com.android.vending", PackageManager.GET_META_DATA)
                  checkedPackageVersionCode = packageInfo.versionCode
               } catch (e: PackageManager.NameNotFoundException) {
                  //package not found
               }
               // The comparison is inclusive: a version code of 80837300 passes and 80837299 does
               // not; rejected versions fall out of this block to the code 2 report.
               if (checkedPackageVersionCode >= 80837300) {
                  //Starts an Intent explicitly for the service from play store
                  var isServiceConnectedSuccessfully = false
                  try {
                     val connectionIntent = Intent(explicitServiceIntent)
                     val serviceConnection = referrerClient.InstallReferrerServiceConnection(referrerConnectionCallback)
                     // Stored on the client before binding so the reuse check at the top of this
                     // method can see it on a later call.
                     referrerClient.serviceConnection = serviceConnection
                     // A true result only means the bind was started; because the success branch
                     // does not call the callback itself, the coroutine stays suspended until
                     // something holding the continuation resumes it.
                     isServiceConnectedSuccessfully = packageContext.bindService(connectionIntent, serviceConnection, Context.BIND_AUTO_CREATE)
                  } catch (exception: SecurityException) {
                     InstallReferrerCommons.logWarn("No permission to connect to service.")
                     // Every failure path resets clientState to 0, a value none of the three early
                     // checks match, so a later call on the same client tries setup again; each
                     // then reports its own code (4 here, 1 for a refused bind, 2 for a missing or
                     // old Play Store or no service).
                     referrerClient.clientState = 0
                     referrerConnectionCallback.onInstallReferrerSetupFinished(4)
                     return@suspendCancellableCoroutine
                  }
                  if (isServiceConnectedSuccessfully) {
                     //No errors occurred and service is bonded successfully
                     InstallReferrerCommons.logVerbose("Service was bonded successfully.")
                     return@suspendCancellableCoroutine
                  }
                  InstallReferrerCommons.logWarn("Connection to service is blocked.")
                  referrerClient.clientState = 0
                  referrerConnectionCallback.onInstallReferrerSetupFinished(1)
                  return@suspendCancellableCoroutine
               }
            }
            InstallReferrerCommons.logWarn("Play Store missing or incompatible. Version 8.3.73 or later required.")
            referrerClient.clientState = 0
            referrerConnectionCallback.onInstallReferrerSetupFinished(2)
            return@suspendCancellableCoroutine
         }

         referrerClient.clientState = 0
         InstallReferrerCommons.logVerbose("Install Referrer service unavailable on device.")
         referrerConnectionCallback.onInstallReferrerSetupFinished(2)
         return@suspendCancellableCoroutine

      }
   }

   /*
   * Tracks the referrer from an app link bundle, or from the install referrer when there is no bundle.
   */
   suspend fun trackAppLinkData(bundle: Bundle?) {
      // Any exception in either branch is caught and reported below, so callers never see it; the
      // flag is written first in both branches, so the check counts as done even when tracking
      // fails.
      try {
         if(bundle!=null) {
            //set referrer check done
            VVPollApp.setBooleanPref("ReferrerCheck",true)
            // A bundle without a target_url string ends tracking here, after the flag is already
            // set.
            val appLinkAction = bundle.getString("target_url") ?: return

            trackReferrerAttributes(Uri.parse(appLinkAction))
         } else { // no bundle: read the install referrer
            VVPollApp.setBooleanPref("ReferrerCheck",true)
            // The install referrer path runs on the IO dispatcher since it binds a service and
            // waits on it; this call suspends until TrackReferrerClientAction finishes.
            withContext(Dispatchers.IO) {
               TrackReferrerClientAction(this@CTReferrerRepository).invoke()
            }
         }
      } catch (e: Exception) {
         ActivityLogger.logErrorReport("CTReferrerRepository trackAppLinkData error :",e,true)
      }
   }

   /*
   * Method to track referrer attributes.
   * */
   suspend fun trackReferrerAttributes(referrerUri: Uri?) {
      // A null URI records nothing and leaves all preferences untouched.
      if (referrerUri == null) {
         return
      }
      // Captured outside the main try so the error report below can include the URI text even when
      // a later step throws.
      var AppURLWithErr = ""
      try {
         AppURLWithErr = referrerUri.toString()
      } catch (e: Exception) {
      }
      try {
         // Each of dl, cd, c and P is stored on its own when present, before and regardless of
         // utm_source; for ?c=5&utm_source=ads the referrer cid becomes 5 and a campaign for ads
         // is then considered.
         val dl = referrerUri.getQueryParameter("dl")
         if (dl != null) VVPollApp.setStringPref("ReferrerCommLang",dl)
         val cd = referrerUri.getQueryParameter("cd")
         if (cd != null) VVPollApp.setReferrerDirectCid(cd)
         val cid = referrerUri.getQueryParameter("c")
         if (cid != null) VVPollApp.setReferrerCid(cid)
         val P = referrerUri.getQueryParameter("P")
         if (P != null) VVPollApp.setReferrerPath(P)
         // Without utm_source the method stops here, so the parameters above stay saved but no
         // campaign is recorded.
         val source = referrerUri.getQueryParameter("utm_source") ?: return

         // campaign details to record
         val aCampaignStrings = ThreeStrings()
         aCampaignStrings.primary = source
         aCampaignStrings.secondary = AppUtils.generateUniqueId(0).toString()
         aCampaignStrings.tertiary = AppURLWithErr

         // skip if a campaign is already stored
         val campaignDetails = VVPollApp.getCampaign()
         val aSrc = campaignDetails.primary
         // Only the first campaign is kept: any stored campaign with a non-empty primary source
         // blocks this one, so a later link with a different utm_source changes nothing.
         if (aSrc.isNotEmpty()) return
         // This call waits for CampaignRecordCoroutine on the IO dispatcher, so exceptions it
         // throws reach the catch below.
         withContext(Dispatchers.IO) {
            CampaignRecordCoroutine(aCampaignStrings).run()
         }
      } catch (e: Exception) {
         // network error code 1 is not logged
         val errorMsg = e.message
         // Messages containing the network error code 1 text are dropped; a null message is still
         // reported, together with the URI string captured above.
         if (errorMsg == null || !errorMsg.contains("Network request failed with error code: 1",false)) {
            ActivityLogger.logErrorReport("CTReferrerRepository trackReferrerAttributes error :" + AppURLWithErr + ":", e,true)
         }
      }
   }
}
