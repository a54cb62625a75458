package auth.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.RegInfoRepository
import com.miraren.model.json.GetJSONResponseHelper

/** State of the registration info / request screens: the GetRegRequestSummary reply and its progress. */
class RegInfoViewModel(val regInfoRepository: RegInfoRepository) : ViewModel() {

    val requestData = MutableLiveData<GetJSONResponseHelper.GetRegRequestSummaryResponse>()
    val progressData = MutableLiveData<Boolean>()
    val errorData = MutableLiveData<Int>()

    suspend fun getRegRequestSummary() {
        GetRegRequestSummaryCoroutine(this).execute()
    }
}
