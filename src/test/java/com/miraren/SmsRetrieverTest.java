/*
 * Checks that an SMS broadcast, sent the way Google's SMS Retriever sends it, gives the sign-in
 * screen its OTP. The test opens the stepper from the splash, asks for an OTP straight from the
 * config's V1ApiUrl, reads the SMS the server logged and broadcasts its text. The screen's view
 * model must then hold the same OTP, taken from a GetOTPFromSMS answer.
 */
package com.miraren;

import static com.miraren.Background.app;
import static com.miraren.Background.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.miraren.auth.ui.LoginStepperActivity;
import com.miraren.model.json.GetJSONResponseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** The OTP SMS, delivered by the host's SMS retriever to the sign-in screen's receiver. */
@RunWith(AppTestRunner.class)
public class SmsRetrieverTest {
    @Test
    public void theRetrievedSmsGivesTheSignInScreenItsOtp() throws Exception {
        StubServer server = StubServer.start();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        Intent signIn = StartApp.nextStarted(StartApp.open(new Intent(app(), SplashScreen.class)));
        LoginStepperActivity screen = (LoginStepperActivity) StartApp.open(signIn);
        post(app.model.ConfigManager.getInstance().config.V1ApiUrl, "f=SendNewOTPToCellNumber&CommunityID=0&CountryCode=91&CellNumber=9876500001");
        String sms = server.log().stream().filter(l -> l.startsWith("SMS to +91 9876500001")).reduce((a, b) -> b).orElseThrow();
        // The pattern keeps the digits between the colon and the words is your OTP.
        String otp = sms.replaceAll(".*: (\\d+) is your OTP.*", "$1");

        LoginStepperActivity.onSignInComplete(screen); // the retriever client started
        // The broadcast is sent with SmsRetriever.SEND_PERMISSION, so the shadow application is
        // granted it first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        // The message extra is the log line's text after its first colon and space.
        app().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms.substring(sms.indexOf(": ") + 2)), SmsRetriever.SEND_PERMISSION);
        StartApp.settle();
        assertTrue(server.log().toString(), server.log().stream().anyMatch(l -> l.startsWith("GetOTPFromSMS")));
        assertEquals(otp, ((GetJSONResponseHelper.GetOTPFromSMSResponse) screen.getViewModel().otpResponse.getValue()).OTP);
    }
}
