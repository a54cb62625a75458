package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miraren.R
import com.miraren.VVPollApp
import com.miraren.auth.OneShotValue
import com.miraren.matrimony.MultiModeResultHelper
import com.miraren.model.json.GetJSONResponseHelper
import kotlinx.coroutines.launch

/**
 * State of the membership payment screen. Each request sets loading while it runs. A reply with
 * Status 1 and Navigation "keepsame" hands its data on; Status 0 hands on the server's message;
 * a failed request hands on the no-internet text for error 1 and the generic error text otherwise.
 */
class PaymentViewModel(private val repository: PaymentRepository) : ViewModel() {

    val paymentUrlData = MutableLiveData<GetJSONResponseHelper.GetPaymentTransactionIDAndUrlResponse>()
    val membershipOptionsData = MutableLiveData<List<GetJSONResponseHelper.MatrimonyMembershipOption>?>()
    val transactionStatusData = MutableLiveData<GetJSONResponseHelper.GetTransactionStatusResponse?>()
    val loading = MutableLiveData<Boolean>()
    val status = MutableLiveData<MultiModeResultHelper.MultiModeResult>()
    val errorMessageData = MutableLiveData<String>()

    /** The UPI link picked on the payment sheet, handed on once. */
    val errorMessage = MutableLiveData<OneShotValue<String>>()

    fun getMemberShipOptions() {
        viewModelScope.launch {
            loading.value = true
            try {
                val response = repository.getMembershipOptions()
                if (isKeepSame(response.Status, response.Navigation, response.Message)) {
                    membershipOptionsData.value = response.MatrimonyMembershipOptions
                }
            } catch (e: Exception) {
                onFailure(e)
            } finally {
                loading.value = false
            }
        }
    }

    fun submitPayment(profileId: Long, productID: String, source: String, channel: String, currency: String) {
        viewModelScope.launch {
            loading.value = true
            try {
                // source is the payment mode (ONLINE / UPI); channel and currency carry the GST
                // number and the GST name of the membership screen.
                val response = repository.getPaymentTransaction(profileId, productID, source, channel, currency)
                if (isKeepSame(response.Status, response.Navigation, response.Message)) {
                    paymentUrlData.value = response
                }
            } catch (e: Exception) {
                onFailure(e)
            } finally {
                loading.value = false
            }
        }
    }

    fun getTransactionStatus(transactionId: Long) {
        viewModelScope.launch {
            loading.value = true
            try {
                val response = repository.getTransactionStatus(transactionId)
                if (response.Status == 0) {
                    errorMessageData.value = response.Message
                } else {
                    transactionStatusData.value = response
                }
            } catch (e: Exception) {
                onFailure(e)
            } finally {
                loading.value = false
            }
        }
    }

    private fun isKeepSame(statusCode: Int, navigation: String?, message: String?): Boolean {
        if (statusCode == 0) {
            errorMessageData.value = message ?: ""
            return false
        }
        if (statusCode == 1 && "keepsame".equals(navigation, ignoreCase = true)) return true
        if (!message.isNullOrEmpty()) status.value = MultiModeResultHelper.MultiModeResult.Success(message)
        return false
    }

    private fun onFailure(e: Exception) {
        val code = e.message?.toIntOrNull() ?: 11
        status.value = MultiModeResultHelper.MultiModeResult.Error(code)
        val context = VVPollApp.instance.applicationContext
        errorMessageData.value = context.getString(if (code == 1) R.string.no_internet else R.string.err_msg)
    }
}
