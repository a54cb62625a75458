/*
 * Thin suspend wrappers, each forwarding to one server call and returning its reply as is. OTP
 * sending and linked accounts go to same-named top-level functions in app.auth, reached through
 * the qualified name rather than the members themselves. The OTP read from an SMS and the login go
 * through OtpClient and LoginClient.
 */
package app.auth

import app.session.ExistingAccount
import com.miraren.model.json.GetJSONResponseHelper

/**
 * The login stepper's server calls: OTP request, OTP read from an SMS, login and the accounts
 * linked to a Google token.
 */
class LoginRepository {

    /**
     * Country code is passed before the cell number here, and the repository itself goes along as
     * the last argument.
     */
    suspend fun sendNewOtpToCellNumber(
        cellNumber: String,
        countryCode: String,
        appleToken: String?,
        googleToken: String,
        primaryNumber: Boolean
    ): GetJSONResponseHelper.SendNewOTPToCellNumberResponse =
        app.auth.sendNewOtpToCellNumber(countryCode, cellNumber, appleToken, googleToken, primaryNumber, this)

    suspend fun getOtpFromSms(sms: String): GetJSONResponseHelper.GetOTPFromSMSResponse? = OtpClient.getOtp(sms)

    suspend fun login(
        countryCode: String,
        mobileNumber: String,
        otp: String,
        isExistingUser: Int,
        createNewUserToken: String?
    ): GetJSONResponseHelper.LoginResponse? =
        LoginClient.login(countryCode, mobileNumber, otp, isExistingUser, createNewUserToken)

    suspend fun getExistingAccounts(googleToken: String, countryCode: String?, cellNumber: String?): List<ExistingAccount>? =
        app.auth.getExistingAccounts(googleToken, countryCode, cellNumber)
}
