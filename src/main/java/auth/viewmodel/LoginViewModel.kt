package auth.viewmodel

import android.content.Context
import android.os.CountDownTimer
import androidx.credentials.CredentialManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.LoginRepository
import app.config.AppConfigManager
import app.inbox.FeedFinder
import app.model.AppConfig
import app.model.ConfigManager
import app.session.ExistingAccount
import com.miraren.VVPollApp
import com.miraren.auth.OneShotValue
import com.miraren.model.json.GetJSONResponseHelper
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlinx.coroutines.CoroutineScope
import viewmodel.SubmitOtpBlock
import kotlinx.coroutines.launch

/**
 * State of the login stepper (select user, enter mobile, verify OTP), shared by the activity, its
 * fragments and the existing-accounts sheet. The network work goes through the repository and the
 * coroutine classes of this package.
 */
class LoginViewModel(val loginRepository: LoginRepository, val feedFinder: FeedFinder) : ViewModel() {

    /** Events the fragments send to the activity (observed through loginState). */
    sealed class Event {
        object Close : Event()
        object StepCompleted : Event()
        class OtpRequested(val phone: String, val countryCode: String) : Event()
        object ResendOtp : Event()
        object SubmitOtp : Event()
        object Reset : Event()
        object ClearSession : Event()
        object GoogleSignIn : Event()
        object Exit : Event()
    }

    /** Result of a Google sign-in request. */
    sealed class SignInResult {
        class Success(val credential: GoogleIdTokenCredential) : SignInResult()
        class Failure(val message: String) : SignInResult()
    }

    /** Choices made in the existing-accounts sheet. */
    sealed class LoginEvent {
        object NewMobileAccount : LoginEvent()
        object NewGoogleAccount : LoginEvent()
        object UseAnotherMobile : LoginEvent()
        object UseAnotherGoogle : LoginEvent()
        object Cancel : LoginEvent()
        class AccountChosen(val countryCode: String?, val cellPhone: String?) : LoginEvent()
    }

    enum class Step { SELECT_USER, ENTER_MOBILE, VERIFY_OTP }

    sealed class UiState {
        object OtpError : UiState()
        object UserSelected : UiState()
        object Idle : UiState()
    }

    // Google sign-in
    @JvmField var credentialManager: CredentialManager? = null
    @JvmField var googleSignInOption: GetSignInWithGoogleOption? = null
    @JvmField var idToken: String? = null
    @JvmField var googleId: String? = null
    @JvmField var appleEmailToken: String? = null
    @JvmField var userIdentifier: String? = null
    @JvmField var isMobileFlow = false

    // The user's details
    @JvmField var userType = 0
    /** The login step the select-user screen set last (6 before a new account's ClearSession). */
    @JvmField var currentStep = 0
    @JvmField var isUserVerified = false
    @JvmField var mobileNumber: String? = null
    @JvmField var countryCode: String? = null
    @JvmField var userName: String? = null
    @JvmField var email: String? = null
    @JvmField var otp: String = ""
    /** OTP logins sent for the current number (SubmitOtpBlock counts them). */
    @JvmField var attemptCount = 0
    /** 1 while the third failed OTP login is being sent once more (LoginResponseHandler). */
    @JvmField var redirectStep = 0
    @JvmField var otpSent = false
    @JvmField var autoContinue = false
    @JvmField var classificationEnabled = false
    @JvmField var loginResponse: GetJSONResponseHelper.LoginResponse? = null
    @JvmField var createNewUserToken: String? = null
    @JvmField var selectedCommunityID = 0
    @JvmField var selectedCommunityName: String? = null
    @JvmField var selectedCommunityNativeName: String? = null

    // OTP settings from GetUIConfig
    @JvmField var otpLength = 0
    @JvmField var otpWaitSeconds = 0
    @JvmField var otpTimer = 0
    @JvmField var timerObj: CountDownTimer? = null

    /** Seconds the SMS retriever waits before the stepper reports a timeout. */
    val smsTimeout: Int
        get() = otpWaitSeconds

    @JvmField val isLoading = MutableLiveData<Boolean>()
    @JvmField val uiState = MutableLiveData<UiState>()
    @JvmField val stepState = MutableLiveData<Step>()
    /** The code read from an SMS (GetOTPFromSMS). */
    @JvmField val otpResponse = MutableLiveData<Any?>()
    /** The OTP request's reply, kept as the verify step opens. */
    @JvmField val sentOtpResponse = MutableLiveData<GetJSONResponseHelper.SendNewOTPToCellNumberResponse?>()
    @JvmField val otpErrorCode = MutableLiveData<Int>()
    @JvmField val commConfig = MutableLiveData<AppConfig?>()
    @JvmField val uiConfig = MutableLiveData<GetJSONResponseHelper.GetUIConfigResponse?>()
    @JvmField val registerResult = MutableLiveData<OneShotValue<GetJSONResponseHelper.RegisterResponse>>()
    @JvmField val otpSendResponse = MutableLiveData<GetJSONResponseHelper.SendNewOTPToCellNumberResponse?>()

    @JvmField val loginState = MutableLiveData<Event?>()
    @JvmField val errorMessage = MutableLiveData<Int?>()
    /** The verify step's error, cleared after each OTP request's reply (errorMessage is the stepper's toast). */
    @JvmField val errorMessageEvent = MutableLiveData<Int?>()
    @JvmField val logoutEvent = MutableLiveData<Any?>()
    @JvmField val loginResult = MutableLiveData<SignInResult?>()
    @JvmField val otpLoginResult = MutableLiveData<OneShotValue<GetJSONResponseHelper.LoginResponse?>>()
    @JvmField val formSubmitEvent = MutableLiveData<ExistingAccount?>()
    @JvmField val stepperEvent = MutableLiveData<Boolean>()
    @JvmField val stepperResult = MutableLiveData<List<ExistingAccount>>()
    @JvmField val loginSuccess = MutableLiveData<Boolean>()
    @JvmField val loginError = MutableLiveData<Int?>()
    @JvmField val loginStatus = MutableLiveData<Boolean>()
    @JvmField val stepImageEvent = MutableLiveData<Int>()

    @JvmField val stepEvent = MutableLiveData<OneShotValue<Any?>>()
    @JvmField val nextStepEvent = MutableLiveData<OneShotValue<Unit>>()
    @JvmField val stepChangeEvent = MutableLiveData<OneShotValue<Boolean>>()
    /** Unit clears the typed code; true (the confirmed resend) also asks for the OTP again. */
    @JvmField val resendEvent = MutableLiveData<Any>()
    @JvmField val loadingEvent = MutableLiveData<OneShotValue<Any?>>()
    @JvmField val clearSessionEvent = MutableLiveData<Unit>()
    @JvmField val extensionEvent = MutableLiveData<OneShotValue<Unit>>()
    @JvmField val signInEvent = MutableLiveData<OneShotValue<Unit>>()
    @JvmField val accountSelected = MutableLiveData<Unit>()
    @JvmField val noAccountsEvent = MutableLiveData<OneShotValue<Unit>>()
    @JvmField val dismissEvent = MutableLiveData<OneShotValue<Unit>>()
    @JvmField val oneShotResult = MutableLiveData<OneShotValue<Boolean>>()
    @JvmField val loginEvent = MutableLiveData<LoginEvent>()
    @JvmField val accountSelectionEvent = MutableLiveData<OneShotValue<Unit>>()
    @JvmField val accountConfirmEvent = MutableLiveData<OneShotValue<Unit>>()
    @JvmField val selectedAccountPosition = MutableLiveData<Int>()
    @JvmField val messageEvent = MutableLiveData<OneShotValue<String>>()
    /** The OTP login found no member: the two lines of the server's message. */
    @JvmField val userNotFoundEvent = MutableLiveData<OneShotValue<Pair<String, String>>>()
    /** The Login reply named another community as the account's: its id. */
    @JvmField val communityRedirect = MutableLiveData<OneShotValue<Int>>()
    /** Set false by the mobile-number screen once the number is valid. */
    @JvmField val statusLiveData = MutableLiveData<Boolean>()

    /** Loads the UI config (OTP length and wait) when the stepper opens. */
    suspend fun loadInitialData() {
        LoadUiConfigCoroutine(this).execute()
    }

    /** Requests an OTP for the number; the reply goes to otpSendResponse. */
    suspend fun sendOtp(mobileNumber: String, countryCode: String, userName: String, email: String?, isResend: Boolean) {
        SendNewOtpCoroutine(this, mobileNumber, countryCode, idToken ?: "", appleEmailToken ?: "", isResend).execute()
    }

    /** Asks for the accounts already linked to the Google token (and number, when given). */
    fun sendVerification(googleToken: String, mobile: String?, dialCode: String?) {
        viewModelScope.launch {
            isLoading.value = true
            try {
                val accounts = loginRepository.getExistingAccounts(googleToken, dialCode, mobile)
                isLoading.value = false
                stepperResult.value = accounts ?: emptyList()
            } catch (e: Exception) {
                isLoading.value = false
                loginError.value = e.message?.toIntOrNull() ?: -1
            }
        }
    }

    fun onGoogleCredential(credential: GoogleIdTokenCredential?) {
        if (credential != null) {
            googleId = credential.id
            loginResult.value = SignInResult.Success(credential)
        } else {
            loginResult.value = SignInResult.Failure("Google sign-in failed")
        }
    }

    /** Sends the last OTP login (same number and code) once more. */
    fun resubmit() {
        val mobile = mobileNumber ?: return
        viewModelScope.launch(block = SubmitOtpBlock(this, mobile.replace("+", ""), countryCode, otp, null, null))
    }

    /**
     * Goes on from the step shown: an existing user (userType 496) from the user type to the
     * mobile-number step, and a confirmed number on to its OTP request.
     */
    fun continueAsUser() {
        if (stepState.value == Step.ENTER_MOBILE) submitMobile() else stepState.value = Step.ENTER_MOBILE
    }

    /** The user confirmed the number: request its OTP (mobileNumber/countryCode, as set by the screen). */
    fun submitMobile() {
        viewModelScope.launch(block = OtpActionCoroutine(this))
    }

    fun launchCommConfig(commId: Int) {
        viewModelScope.launch { LoadCommConfigCoroutine(this@LoginViewModel, commId).execute() }
    }

    fun launchRegisterDevice(flag: Boolean) {
        viewModelScope.launch { RegisterDeviceCoroutine(this@LoginViewModel, flag).execute() }
    }

    fun launchOtpFromSms(message: String) {
        viewModelScope.launch { GetOtpFromSmsCoroutine(this@LoginViewModel, message).execute() }
    }

    fun isClassificationAllowed(): Boolean = ConfigManager.getInstance().config.isAllowChangeCommunity

    fun hideLoading() {
        isLoading.value = false
    }

    fun resetOtp() {
        otp = ""
        timerObj?.cancel()
    }

    fun clearOtp() {
        otp = ""
    }

    fun clearErrors() {
        errorMessageEvent.value = null
    }

    /** Forgets the number and tokens of an earlier attempt. */
    fun clearState() {
        mobileNumber = null
        countryCode = null
        idToken = null
        appleEmailToken = null
        otpSent = false
        attemptCount = 0
        resetOtp()
    }

    fun reset() {
        clearState()
        loginResponse = null
        isUserVerified = false
    }

    fun prepareLogin() {
        otpSent = false
        resetOtp()
    }

    suspend fun clearSession() {
        VVPollApp.instance.getSessionPrefs().clearSession()
    }

    fun startRegistration(communityId: Int, communityName: String, communityNativeName: String) {
        selectCommunity(communityId, communityName, communityNativeName)
        extensionEvent.value = OneShotValue(Unit, null)
    }

    fun selectCommunity(communityId: Int, communityName: String?, communityNativeName: String?) {
        selectedCommunityID = communityId
        selectedCommunityName = communityName
        selectedCommunityNativeName = communityNativeName
    }

    companion object {
        /** Keeps what the user entered for the next screens (the "newRegPref" draft). */
        @JvmStatic
        fun saveUserDetails(userType: Int, userName: String?, email: String?, mobileNumber: String?, countryCode: String?) {
            VVPollApp.instance.getSharedPreferences("newRegPref", Context.MODE_PRIVATE).edit()
                .putInt("UserType", userType)
                .putString("UserName", userName)
                .putString("Email", email)
                .putString("MobileNumber", mobileNumber)
                .putString("CountryCode", countryCode)
                .apply()
        }
    }
}

/** Requests the OTP for the number held in the view model; submit and resend both run it. */
class OtpActionCoroutine(private val viewModel: LoginViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val mobileNumber = viewModel.mobileNumber ?: return
        val countryCode = viewModel.countryCode ?: return
        viewModel.sendOtp(mobileNumber, countryCode, viewModel.userName ?: "", viewModel.email, viewModel.otpSent)
        viewModel.otpSent = true
    }
}
