/*
 * Hosts a login stepper whose nav host moves through user selection, mobile entry and OTP
 * verification while three step icons animate. onCreate inflates the binding, applies insets, sets
 * up Google sign-in options on the shared LoginViewModel, starts its initial load and hands all
 * observer wiring to SignInObserverSetup. Callback objects from that wiring call back into the
 * public methods here to send OTPs, start the SMS retriever, manage the SMS receiver, navigate and
 * finish. Results from other screens come back through onActivityResult, keyed by request code.
 * The SMS receiver is kept in one field from registration until unregisterSmsReceiver clears it.
 */
package com.miraren.auth.ui

import android.widget.Toast
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialResponse
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import app.binding.CustomStepperBinding
import callbacks.LanguageSelectedCallback
import app.auth.callbacks.LoginDismissListener
import app.auth.callbacks.LoginFailureHandler
import app.auth.callbacks.DispatchCallback
import callbacks.SmsCodeListener
import app.auth.callbacks.SuccessListenerAdapter
import com.miraren.ActivityLogger
import com.miraren.CTNavigation
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.auth.OneShotValue
import com.miraren.auth.SmsRetrieverReceiver
import com.miraren.translation.CTLangManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import app.model.ConfigManager
import app.dialog.AlertDialogHelper
import app.session.SessionViewModelFactory
import app.inbox.FeedFinder
import java.security.SecureRandom
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.lang.ui.LanguageChooserSheet
import app.layout.EdgeToEdgeHelper
import app.layout.WindowInsetsHelper
import app.auth.LoginRepository
import auth.viewmodel.LoginViewModel

class LoginStepperActivity : AppCompatActivity() {
    /**
     * Built as the activity is constructed; the viewModels lambda uses it only when no
     * LoginViewModel is retained for this activity yet, so a recreated activity gets the existing
     * view model.
     */
    val factory = SessionViewModelFactory(LoginRepository(), FeedFinder())

    val viewModel by viewModels<LoginViewModel> {
        factory
    }

    /**
     * Set first thing in onCreate; the step images, language label and observers all read it, so
     * none of them may run before onCreate.
     */
    lateinit var binding: CustomStepperBinding

    /**
     * Null while no receiver is held; registerSmsReceiver creates it once and
     * unregisterSmsReceiver resets it to null.
     */
    var smsReceiver : SmsRetrieverReceiver? = null

    init {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CustomStepperBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // An inset failure is only logged, so the screen still shows, without the inset padding.
        try {
            WindowInsetsHelper.applyInsets(binding.stepperLayout)
            WindowInsetsHelper.applyContentInsets(findViewById(R.id.nav_host_fragment))
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("LoginStepperActivity applyWindowInsets error:", e, true)
        }
        EdgeToEdgeHelper.enable(this)

        // Lets data-binding expressions in the layout follow LiveData with this activity's
        // lifecycle.
        binding.lifecycleOwner = this

        lifecycleScope.launch {
            // The layout must hold a NavHostFragment under this id; the cast throws otherwise.
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val navController = navHostFragment.navController
            // Runs before the observers are attached, so the credential manager and sign-in option
            // are already on the view model when any observer reacts.
            initGoogleSignInOptions()
            // Launched in the view model's own scope, so the load is not tied to this coroutine
            // and does not hold up observer setup.
            viewModel.viewModelScope.launch {
                viewModel.loadInitialData()
            }
            // Observers and views are set up on the main thread
            withContext(Dispatchers.Main) {
                SignInObserverSetup(this@LoginStepperActivity, navController).run()
            }
        }
    }

    private fun initGoogleSignInOptions() {
        // A failure is logged, and credentialManager and googleSignInOption are left as they were
        // on the view model.
        try {
            viewModel.credentialManager = CredentialManager.create(this)
            val builder = GetSignInWithGoogleOption.Builder(Objects.requireNonNull(getString(R.string.google_server_client_id)))
            // A fresh nonce is made each time this runs, that is once per onCreate.
            viewModel.googleSignInOption = builder.setNonce(generateNonce()).build()
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("LoginStepperActivity initGoogleSignInOptions error:", e, true)
        }
    }

    private fun generateNonce(): String {
        // 32 random bytes in URL-safe Base64 with no line breaks; padding is kept, so the result
        // is 44 characters ending in one "=".
        return try {
            val random = SecureRandom()
            val bytes = ByteArray(32)
            random.nextBytes(bytes)
            Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("LoginStepperActivity generateNonce error:", e, true)
            "CT"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Three request codes are handled: 251 for a community choice, 2405 for the account
        // chooser and 71 for a user type; any other code is ignored.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 251) {
            if (resultCode == RESULT_OK) {
                // data!! throws if a successful result has no intent; a missing extra defaults to
                // the current community id, which takes the same-community branch below.
                val selectedCommID = data!!.getIntExtra("CommID", ConfigManager.getInstance().config.CommunityID)

                //analytics: Notify flow redirection to other community
                val hParams = hashMapOf(
                    "user_comm_id" to selectedCommID.toString()
                )
                ActivityLogger.logUserActivity("ct_login_redirect_comm", hParams, false, false)

                // Same community: only extensionEvent fires. Another community: the session is
                // cleared, local tables and the last message id are wiped, then the app switches
                // community.
                if(selectedCommID == ConfigManager.getInstance().config.CommunityID) {
                    viewModel.extensionEvent.value = OneShotValue(Unit, null)
                }
                else {
                    // clearSession is only launched on IO and not awaited, so it may still be
                    // running while the tables are wiped and changeCommunity runs.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.clearSession()
                    }
                    com.miraren.AppDatabase.getInstance().deleteAllTables()
                    com.miraren.preference.CTPrefManager().setLastMsgId("")
                    AppUtils.changeCommunity(selectedCommID, this)
                }
            }
        }
        else if (requestCode == 2405) {
            // The account picked in the chooser opened by openEmailChooser.
            if (resultCode == RESULT_OK) {
                viewModel.email = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
            }
        }
        else if (requestCode == 71){
            if (resultCode == RESULT_OK){
                // A missing extra gives 495. Only 495 and 496 fire an event; any other value is
                // stored in userType and nothing else happens.
                viewModel.userType = data!!.getIntExtra("UserType", 495)
                when (viewModel.userType) {
                    495 -> {
                        viewModel.extensionEvent.value = OneShotValue(Unit, null)
                    }
                    496 -> {
                        // prepareLogin runs before signInEvent is set; both are on the main
                        // thread, as setting a LiveData value requires.
                        viewModel.prepareLogin()
                        viewModel.signInEvent.value = OneShotValue(Unit, null)
                    }
                }
            }
        }
    }

    fun registerSmsReceiver() {
        // The receiver is built once with the view model's smsTimeout and a listener bound to this
        // activity, and reused on later calls.
        try {
            if (smsReceiver == null) {
                smsReceiver = SmsRetrieverReceiver(viewModel.smsTimeout, SmsCodeListener(this))
            }
            val intentFilter = IntentFilter()
            // Only broadcasts sent by holders of SmsRetriever.SEND_PERMISSION reach the receiver,
            // as passed in the registerReceiver calls below.
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
            val receiver = smsReceiver
            // From API 33 an export flag is passed; the broadcast comes from outside the app, so
            // the receiver is registered as exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
            } else {
                registerReceiver(receiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("LoginStepperActivity registerSMSReceiver error:", e, true)
        }
        // Outside the try, so the timeout is posted whenever a receiver object exists; the delay
        // is requestCode seconds, e.g. a requestCode of 30 gives 30000 ms.
        smsReceiver?.let {
            it.handler.postDelayed(it.timeoutTask, (it.requestCode * 1000).toLong())
        }
    }

    fun handleSignIn(response: GetCredentialResponse) {
        // Only a CustomCredential of the Google ID token type is parsed; each branch calls
        // onGoogleCredential exactly once, with null on a parse failure, a wrong type or a wrong
        // instance.
        val credential = response.credential
        if (credential is CustomCredential) {
            if (credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
                try {
                    val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                    viewModel.onGoogleCredential(googleIdTokenCredential)
                } catch (e: GoogleIdTokenParsingException) {
                    ActivityLogger.logErrorReport("LoginStepperActivity handleSignIn error:", e, true)
                    viewModel.onGoogleCredential(null)
                }
                return
            }
            ActivityLogger.logErrorReport("LoginStepperActivity: Unexpected credential type: ${credential.type}", Exception(), true)
            viewModel.onGoogleCredential(null)
            return
        }
        ActivityLogger.logErrorReport("LoginStepperActivity: Unexpected credential instance", Exception(), true)
        viewModel.onGoogleCredential(null)
    }

    /**
     * Called with 1, 2 or 3 to highlight that step; any other value, such as the 0 sent for
     * unknown destinations, leaves all three icons with only the short shrink-and-restore pulse.
     */
    fun updateStepImages(step: Int) {
        // First shrink all views
        listOf(
            binding.stepImage1,
            binding.stepImage2,
            binding.stepImage3
        ).forEach { imageView ->
            imageView.animate()
                .scaleX(0.2F)
                .scaleY(0.2F)
                .setDuration(300)
                .withEndAction {
                    imageView.apply {
                        // Reset to original size
                        scaleX = 1f
                        scaleY = 1f
                    }
                }
                .start()
        }

        // Then animate the current step
        when (step) {
            1 -> animateStepImage(
                binding.stepImage1,
                R.drawable.person_crop_circle_badge_exclamationmark
            )

            2 -> animateStepImage(
                binding.stepImage2,
                R.drawable.phone_circle
            )

            3 -> animateStepImage(
                binding.stepImage3,
                R.drawable.lock_circle
            )

            else -> {
            }
        }
    }

    fun hideKeyboardAndShowLanguageChooser() {
        // A keyboard failure is only logged; the language sheet is shown in either case.
        try {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            val view = currentFocus
            view?.let { inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0) }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("LoginStepperActivity hideKeyboard error:", e, true)
        }
        val languageChooser = LanguageChooserSheet()
        // Both callbacks receive this activity, so a choice or a dismissal is handled back here.
        languageChooser.listener = LanguageSelectedCallback(this)
        languageChooser.dismissListener = LoginDismissListener(this)
        languageChooser.show(supportFragmentManager, languageChooser.tag)
    }

    fun proceedToCommunitySelection() {
        // Trace: userType 496, or a verified user, goes on to save and navigate; otherwise 495
        // starts registration and any other type returns with nothing done.
        if (viewModel.userType != 496 && !viewModel.isUserVerified) {
            if (viewModel.userType == 495) {
                viewModel.startRegistration(337, "ExampleApp", "ExampleApp")
            }
            return
        }
        // Values are copied before the launch, so the coroutine saves what was set at call time,
        // even after finish() below.
        val mobileNumber = viewModel.mobileNumber
        val countryCode = viewModel.countryCode
        val userName = viewModel.userName
        val email = viewModel.email
        val userType = viewModel.userType
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            LoginViewModel.saveUserDetails(userType, userName, email, mobileNumber, countryCode)
        }
        // The community screen is opened before finish(), so this activity is removed from the
        // back stack.
        CTNavigation.openClassification(1, this, null, "select_comm")
        finish()
    }

    /** Event.Close and Event.Exit end the login flow. */
    fun closeFlow() {
        finish()
    }

    /** The SMS retriever could not start: the code must be typed in. */
    fun showError() {
        AppUtils.showToast(this, getString(R.string.err_msg), Toast.LENGTH_SHORT)
    }

    /** No SMS came within the wait: the receiver and its timeout are dropped. */
    fun onSmsRetrieverTimeout() {
        unregisterSmsReceiver()
    }

    /** Moves the nav host one step on (select user, enter mobile, verify OTP) or back. */
    fun navigateStep(back: Boolean) {
        // Forward moves only from the first two destinations; from the OTP screen or an unknown
        // one, nothing happens. Back pops one entry.
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        if (back) {
            navController.popBackStack()
            return
        }
        when (navController.currentDestination?.id) {
            R.id.selectUserFragment -> navController.navigate(R.id.enterMobileFragment)
            R.id.enterMobileFragment -> navController.navigate(R.id.verifyOtpFragment)
        }
    }

    /** No existing account was found: the login goes on with the entered number. */
    fun continueLogin() {
        navigateStep(false)
    }

    /** Google sign-in could not offer an account: the Google account chooser is shown instead. */
    fun openEmailChooser() {
        // The chooser lists only "com.google" accounts; the picked name comes back through
        // onActivityResult under code 2405.
        val intent = AccountManager.newChooseAccountIntent(null, null, arrayOf("com.google"), null, null, null, null)
        startActivityForResult(intent, 2405)
    }

    companion object {
        const val DEFAULT_STATE = 0

        /** The SMS retriever started: its broadcast receiver and timeout are set up. */
        @JvmStatic
        fun onSignInComplete(activity: LoginStepperActivity): Unit? {
            activity.registerSmsReceiver()
            return Unit
        }

        @JvmStatic
        fun currentLanguageName(): String {
            if ("GUJ" == CTLangManager.getInstance().getLanguage()) {
                return "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0"
            }
            if ("HIN" == CTLangManager.getInstance().getLanguage()) {
                return "\u0939\u093f\u0928\u094d\u0926\u0940"
            }
            if ("MAR" == CTLangManager.getInstance().getLanguage()) {
                return "\u092e\u0930\u093e\u0920\u0940"
            }
            return "English"
        }

        @JvmStatic
        fun animateStepImage(view: ImageView, resourceId: Int) {
            // The new drawable is set first, then the icon grows to 1.5x over 300 ms and snaps
            // back to 1.
            view.setImageResource(resourceId)

            view.animate()
                .scaleX(1.5f)
                .scaleY(1.5f)
                .setDuration(300)
                .withEndAction {
                    view.apply {
                        scaleX = 1f
                        scaleY = 1f
                    }
                }
                .start()
        }
    }

    fun startSmsRetriever(isResend : Boolean) {
        // mobileNumber, countryCode and userName must be set: !! throws before anything is sent;
        // email may be null.
        val mobileNumber = viewModel.mobileNumber!!
        val countryCode = viewModel.countryCode!!
        val userName = viewModel.userName!!
        val email = viewModel.email
        // The OTP request and the retriever start below run independently; neither waits for the
        // other.
        viewModel.viewModelScope.launch {
            viewModel.sendOtp(mobileNumber, countryCode, userName, email, isResend)
        }

        val client = SmsRetriever.getClient(this)
        val task = client.startSmsRetriever()
        // Success is passed through DispatchCallback with this activity; failure goes to
        // LoginFailureHandler.
        task.addOnSuccessListener(SuccessListenerAdapter(DispatchCallback(this, 0)))
        task.addOnFailureListener(LoginFailureHandler(this))
    }

    fun showPlayServicesUpdateDialog() {
        val dialogHelper = AlertDialogHelper(this)
        dialogHelper.cancelable = true

        val dialogListener = object : AlertDialogHelper.DialogListener {
            override fun onConfirm() {
                // Opens the Play Store page for Google Play services.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"))
                startActivity(intent)
            }
            // Dismissing and pressing Cancel both show the same error toast.
            override fun onDismiss() {
                AppUtils.showToast(this@LoginStepperActivity, "Login Error, Please Contact " + getString(R.string.app_name) + " Team", Toast.LENGTH_SHORT)
            }

            override fun onCancelClicked() {
                AppUtils.showToast(this@LoginStepperActivity, "Login Error, Please Contact " + getString(R.string.app_name) + " Team", Toast.LENGTH_SHORT)
            }
        }

        try {
            dialogHelper.listener = dialogListener
        } catch (e: ClassCastException) {
        }

        dialogHelper.showAlert(
            "Update Play Services",
            "Your device's Google Play Services is out-of-date. Please update to continue.",
            "Update",
            "Cancel",
            true,
            false
        )
    }

    fun unregisterSmsReceiver() {
        // With a null field this only sets it to null again; otherwise the receiver is
        // unregistered and its pending timeout removed.
        try {
            smsReceiver?.let {
                unregisterReceiver(it)
                it.handler.removeCallbacks(it.timeoutTask)
            }
            smsReceiver = null
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("LoginStepperActivity unRegisterSMSReceiver error:", e, true)
        }
    }

    override fun onDestroy() {
        // Receiver and timer are stopped before super.onDestroy, so the receiver's timeout is not
        // left pending after this activity is gone.
        unregisterSmsReceiver()
        viewModel.timerObj?.cancel()
        super.onDestroy()
    }

}
