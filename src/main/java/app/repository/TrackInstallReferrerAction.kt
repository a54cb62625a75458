/*
 * Runs referrer tracking once per install and reports it: unless the "ReferrerCheck" preference is
 * already true it posts LOADING and calls trackAppLinkData with the given bundle, then posts
 * SUCCESS with true, even when tracking was skipped, cancelled or failed.
 */
package app.repository

import android.os.Bundle
import com.miraren.ActivityLogger
import com.miraren.VVPollApp
import app.data.Resource
import app.data.Status
import java.util.concurrent.CancellationException

class TrackInstallReferrerAction(
   private val repository: CTReferrerRepository,
   private val bundle: Bundle?,
) {
   suspend operator fun invoke() {
      try {
         // skip if the referrer was already checked
         if(!VVPollApp.prefs.getBoolean("ReferrerCheck",false)) {
            repository.resultLiveData.postValue(
               Resource(
                  Status.LOADING,
                  null,
                  null,
                  null
               )
            )
            repository.trackAppLinkData(bundle)
         }
      } catch (e:CancellationException) {
         // cancellation is not logged
      } catch (e:Exception) {
         ActivityLogger.logErrorReport(
            "CTReferrerRepository trackInstallReferrer error :",
            e,
            true,
         )
      }
      // Reached after every outcome, so observers that saw LOADING always get a final value.
      repository.resultLiveData.postValue(Resource(Status.SUCCESS,true,null,null))
   }
}
