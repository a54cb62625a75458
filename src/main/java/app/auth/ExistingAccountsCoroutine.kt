package app.auth

import app.network.ApiRequest
import app.network.VolleyManager
import app.session.ExistingAccount
import com.android.volley.Request
import com.miraren.ApiResponseListener
import com.miraren.auth.ContactsRegSync
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Requests the existing accounts for the given Google token and, if given, phone number.
 */
suspend fun getExistingAccounts(
    googleToken: String,
    countryCode: String?,
    cellNumber: String?
): List<ExistingAccount>? =
    suspendCancellableCoroutine { cont ->

        val callback = ExistingAccountsCallback(cont)

        // Create the request URL
        val reqUrl = "https://www.backend.example/api/NewAPI.aspx"

        // Create the parameters for the Request
        val paramHashMap = HashMap<String, String>()
        paramHashMap["Function"] = "GetExistingAccounts"
        paramHashMap["GoogleToken"] = googleToken
        // When null, the country code and cell number are left out of the request, not sent empty.
        countryCode?.let {
            paramHashMap["CountryCode"] = it
        }
        cellNumber?.let {
            paramHashMap["CellNumber"] = it
        }

        val contactsRegSync = ContactsRegSync()
        contactsRegSync.apiUrl = reqUrl
        // The callback reaches the request through ContactsRegSync, which is passed as the
        // request's listener.
        contactsRegSync.callback = callback

        // Send a post Request
        ApiRequest(
            Request.Method.POST, reqUrl, paramHashMap, contactsRegSync,
            true
        ).fetch(
            "Request GetExistingAccounts",
            Request.Priority.IMMEDIATE,
            0,
            false,
            false
        )

        // Handle coroutine cancellation
        cont.invokeOnCancellation(ExistingAccountsErrorHandler())
    }

/**
 * Cancels the pending existing accounts request.
 */
private class ExistingAccountsErrorHandler : (Throwable?) -> Unit {
    override fun invoke(exception: Throwable?) {
        // Cancels by tag, so this string must match the tag given to enqueue exactly.
        VolleyManager.getInstance().cancelPendingRequests("Request GetExistingAccounts")
    }
}

/**
 * Turns the API callbacks into the result or error of the suspended getExistingAccounts call.
 */
private class ExistingAccountsCallback(
    private val cont: CancellableContinuation<List<ExistingAccount>?>
) : ApiResponseListener {
    override fun apiSuccessListener(response: Any?) {
        // Elements of other types are dropped, so a list with no accounts still succeeds as an
        // empty list.
        val existingAccountsList =
            if (response is ArrayList<*>) response.filterIsInstance<ExistingAccount>() else null
        if (existingAccountsList != null) {
            cont.resumeWith(Result.success(existingAccountsList))
        } else {
            // Any response that is not an ArrayList fails with code "11".
            ContinuationHelper.resumeWithException(
                Exception("11"),
                cont
            ) // api failed to get the list of existing accounts
        }
    }

    override fun apiErrorListener(returnCode: Int) {
        // The return code becomes the exception message, so callers read the failure reason from
        // it.
        ContinuationHelper.resumeWithException(
            Exception(returnCode.toString()),
            cont
        ) // api failed to get the list of existing accounts
    }

    override fun apiErrorListener(
        returnCode: Int,
        authToken: String?,
        returnMessage: String?
    ) {
        TODO()
    }
}
