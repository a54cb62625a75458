/*
 * Requests a credential from the Credential Manager and passes a successful result to
 * handleSignIn; everything else sorts failures. Interrupted and unknown errors are logged and a
 * null credential is reported to the view model. A missing credential either opens the email
 * chooser or offers a Google Play Services settings prompt. A provider configuration error is
 * settled by checking Play Services availability, and any other error shows an offline or
 * choose-email toast.
 */
package app.auth.callbacks

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialInterruptedException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.exceptions.NoCredentialException
import app.dialog.AlertDialogHelper
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.auth.ui.LoginStepperActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/** Initiates Google sign-in via the Credential Manager API. Must be called from a coroutine. */
internal suspend fun LoginStepperActivity.signInWithGoogle(request: GetCredentialRequest) {
    try {
        // Requires viewModel.credentialManager to be set; a null value throws
        // NullPointerException, which this try does not catch.
        val credentialManager = viewModel.credentialManager!!
        val result = credentialManager.getCredential(this, request)
        handleSignIn(result)
    } catch (e: GetCredentialException) {
        // Interrupted and unknown failures skip to the else at the bottom. Every other
        // GetCredentialException is handled inside this branch.
        if (e !is GetCredentialInterruptedException && e !is GetCredentialUnknownException) {
            if (e is NoCredentialException) {
                try {
                    // Loading is switched off before any of the follow-ups below.
                    viewModel.isLoading.setValue(false)
                    val errorMessage = e.errorMessage
                    // The message is matched ignoring case. A message containing "one tap" or
                    // "Caller not whitelisted" opens the email chooser, while a null or other
                    // message falls through to the Play Services alert.
                    if (errorMessage != null && errorMessage
                            .contains("one tap", true)
                    ) {
                        openEmailChooser()
                    } else {
                        if (errorMessage != null && errorMessage
                                .contains("Caller not whitelisted", true)
                        ) {
                            openEmailChooser()
                        } else {
                            val dialogConfig = AlertDialogHelper(this@signInWithGoogle)
                            dialogConfig.cancelable = true
                            try {
                                dialogConfig.listener = GooglePlayServicesPrompt(this@signInWithGoogle)
                            } catch (ex: ClassCastException) {
                            }
                            dialogConfig.showAlert(
                                "Google Play Services Required",
                                "Google Play Services is disabled or unavailable on your device. " +
                                        "Please enable it in Settings to use Google Sign-In.",
                                "Open Settings", "Cancel", true, false
                            )
                        }
                    }
                } catch (ex: Exception) {
                    ActivityLogger.logErrorReport(
                        "LoginStepperActivity NoCredentialException error :", ex, true
                    )
                }
            } else {
                viewModel.isLoading.setValue(false)
                // The exception is identified by its type string rather than its class to pick out
                // provider configuration failures.
                if (e.type == "androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION") {
                    try {
                        val googleApiAvailability = GoogleApiAvailability.getInstance()
                        val resultCode =
                            googleApiAvailability.isGooglePlayServicesAvailable(this@signInWithGoogle)
                        when {
                            // When Play Services report SUCCESS, the failure is logged and the
                            // email chooser is used. User-resolvable codes show Google's own error
                            // dialog with request code 2404, and any other code falls back to the
                            // chooser.
                            resultCode == ConnectionResult.SUCCESS -> {
                                ActivityLogger.logErrorReport(
                                    "LoginStepperActivity Credential error:", e, true
                                )
                                openEmailChooser()
                            }
                            googleApiAvailability.isUserResolvableError(resultCode) -> {
                                val errorDialog = googleApiAvailability.getErrorDialog(
                                    this@signInWithGoogle, resultCode, 2404
                                )
                                // getErrorDialog may return null, in which case nothing is shown.
                                errorDialog?.show()
                            }
                            else -> openEmailChooser()
                        }
                    } catch (ex: Exception) {
                        ActivityLogger.logErrorReport(
                            "LoginStepperActivity handleNoProviderDependenciesException error :",
                            ex, true
                        )
                        AppUtils.showToast(
                            this@signInWithGoogle,
                            "Login Error, Please Contact ${getString(R.string.app_name)} Team",
                            Toast.LENGTH_SHORT
                        )
                    }
                } else {
                    // isOffline stays false if the connectivity check throws, so a failed check
                    // leads to the choose-email toast rather than the no-internet one.
                    var isOffline = false
                    try {
                        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetworkInfo = cm.activeNetworkInfo
                        // No active network, or one that is neither connected nor connecting,
                        // counts as offline.
                        if (activeNetworkInfo == null) {
                            isOffline = true
                        } else if (!activeNetworkInfo.isConnectedOrConnecting) {
                            isOffline = true
                        }
                    } catch (ex: Exception) {
                        ActivityLogger.logErrorReport(
                            "LoginStepperActivity isNetworkAvailable error :", ex, true
                        )
                    }
                    if (isOffline) {
                        Toast.makeText(
                            this@signInWithGoogle,
                            resources.getString(R.string.no_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        AppUtils.showToast(this@signInWithGoogle, "Please Choose Email ID to continue.", Toast.LENGTH_SHORT)
                    }
                }
            }
        } else {
            // Interrupted and unknown errors end here: the error is logged and the view model
            // receives a null credential.
            ActivityLogger.logErrorReport("LoginStepperActivity signInWithGoogle error:", e, true)
            viewModel.onGoogleCredential(null)
        }
    }
}
