/*
 * Wraps one GetBasicProfile POST in a suspending call that returns a Resource. invoke starts the
 * request and suspends. BasicProfileResponseListener later resumes that same continuation with a
 * SUCCESS or ERROR Resource. BasicProfileCancelHandler cancels the Volley request if the caller is
 * cancelled first. Fetch and cancel find the request through the same tag text, "Request Basic
 * Profile" plus the profile id, so the two must stay identical. Failures seen here come back as
 * ERROR Resources instead of being thrown.
 */
package app.inbox

import app.data.Resource
import app.data.ResourceStatus
import app.model.ConfigManager
import app.network.ApiRequest
import app.network.NetworkListener
import app.network.VolleyManager
import com.android.volley.Request
import com.miraren.AppUtils
import com.miraren.model.json.GetJSONResponseHelper
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspending wrapper for the GetBasicProfile network call.
 */
internal class BasicProfileCoroutine(
    private val profileId: Long,
    private val profileRepository: UserRepository) {

	/**
	 * Suspends until the listener or the catch block resumes with a Resource. The caller gets
	 * SUCCESS only for Status 1 with Navigation "keepsame".
	 */
	suspend operator fun invoke(): Resource<Any?> =
		suspendCancellableCoroutine { cont ->
			try {
				val postParams = hashMapOf("f" to "GetBasicProfile",
					"ProfileID" to profileId.toString(),
                    "IsViewProfile" to "false")

				// The fetch tag must match the text the cancel handler uses. The third argument is
				// AppUtils.getTimeDiff of now and the next midnight, so it changes with the time
				// of day the call is made.
				ApiRequest(
					ConfigManager.getInstance().config.V1ApiUrl,
					postParams,
					BasicProfileResponseListener(cont, profileRepository)
				).fetch(
					"Request Basic Profile $profileId",
					Request.Priority.HIGH,
					AppUtils.getTimeDiff(System.currentTimeMillis(), AppUtils.getNextMidnightTime()),
					true,
					false
				)
			} catch (e: Exception) {
				// Covers failures while building or starting the request. The isActive guard skips
				// resuming a continuation that was already cancelled or resumed; a second resume
				// would throw.
				if (cont.isActive) cont.resume(
					Resource(
						_status = ResourceStatus.ERROR,
						data = e.message,
						_message = "API Error GetBasicProfile",
						exceptionPoint = null
					)
				)
			}

			// Receives the same profile id that built the fetch tag, so cancellation reaches the
			// request started above.
			cont.invokeOnCancellation(BasicProfileCancelHandler(profileId))
		}

	/**
	 * Maps the Volley callbacks to one Resource per request. Each branch resumes behind an
	 * isActive guard and then returns, so only the first outcome reaches the caller.
	 */
	internal class BasicProfileResponseListener(
        private val continuation: CancellableContinuation<Resource<Any?>>,
        private val profileRepository: UserRepository
    ) : NetworkListener
    {
        override fun networkReqErrorListener(
            volleyResp: String,
            intErrorCode: Int
        )
        {
            // Transport errors carry the integer error code as data, so callers get an Int here
            // rather than a response object.
            if (continuation.isActive) continuation.resume(Resource(
                _status = ResourceStatus.ERROR,
                data = intErrorCode,
                _message = "API Error GetBasicProfile",
                exceptionPoint = null
            )
            )
        }

		override fun networkReqSuccessListener(
			strUrl: String,
			strQName: String,
			strResponse: String?
		) {
			var ret: GetJSONResponseHelper.GetBasicProfileResponse
			try {
				// A body Gson cannot parse throws into the catch below, which clears the cached
				// entry for this URL and reports a parse error.
				ret = Gson().fromJson(
					strResponse,
					GetJSONResponseHelper.GetBasicProfileResponse::class.java
				)

				// Status 1 and unknown statuses return inside the when. Only Status 0 with a
				// message other than "Profile Not Found" falls through to the cache removal below.
				when (ret.Status) {
					0 -> {
						if (ret.Message.equals(
							"Profile Not Found",
							ignoreCase = true
						)) {
                            // Profile-not-found is reported with the fixed data value 624 instead
                            // of the message. Unlike the fall-through path, it leaves the cached
                            // response in place.
                            if (continuation.isActive) continuation.resume(
                                Resource(
                                    _status = ResourceStatus.ERROR,
                                    data = 624,
                                    _message = "GetBasicProfile API Fail",
                                    exceptionPoint = null
                                )
                            )
						   return

						}
					}
					1 -> {
						// Any other Navigation, including null, gives an ERROR whose data is that
						// Navigation value.
						if ("keepsame".equals(
							ret.Navigation,
							ignoreCase = true
						)) {
                            if (continuation.isActive) continuation.resume(
                                Resource(
									_status = ResourceStatus.SUCCESS,
									data = ret,
									_message = null,
									exceptionPoint = null
								)
							)
                        } else {
                            if (continuation.isActive) continuation.resume(
                                Resource(
									_status = ResourceStatus.ERROR,
									data = ret.Navigation,
									_message = "GetBasicProfile API different Navigation",
									exceptionPoint = null
								)
							)
						}
                        return
					}
                    else -> {
						// Any Status other than 0 or 1 becomes the data. For example, Status 2
						// gives an ERROR with data 2.
						if (continuation.isActive) continuation.resume(Resource(
							_status = ResourceStatus.ERROR,
							data = ret.Status,
							_message = "Unexpected API Status",
							exceptionPoint = null
						))
						return
                    }
				}

				// Drop the cached response so the next request fetches fresh data.
				VolleyManager.getInstance().getRequestQueue().cache.remove(strUrl)
				// Reached for Status 0 with any other message, after the cache entry is dropped.
				// The server's Message becomes the data.
				if (continuation.isActive) continuation.resume(Resource(
					_status = ResourceStatus.ERROR,
					data = ret.Message,
					_message = "GetBasicProfile API Fail",
					exceptionPoint = null
				))
				return
			} catch (e: Exception) {
                VolleyManager.getInstance().getRequestQueue().cache.remove(strUrl)
                if (continuation.isActive) continuation.resume(
                    Resource(
                        _status = ResourceStatus.ERROR,
                        data = e.message,
                        _message = "Error parsing get GetBasicProfile",
                        exceptionPoint = null
                    ))
                return
			}
		}
	}

	/**
    * Invoked when the enclosing coroutine is cancelled; cancels the pending request.
    */
	internal class BasicProfileCancelHandler(private val profileId: Long) : Function1<Throwable?, Unit> {
	   /**
	    * The Throwable cause is ignored; cancellation always goes by the tag built from profileId.
	    */
	   override fun invoke(p1: Throwable?) {
		    VolleyManager.getInstance().cancel("Request Basic Profile $profileId")
	   }
	}
}
