/*
 * Tests sign-in, PIN change, registration, log-out and the background update by driving the app's
 * own screens against StubServer and checking what its log records. Most tests first call
 * joinCommunity101, which runs the splash screen, drops what it started, stores community 101 and
 * loads its config. They then open the sign-in stepper with signInScreen and go through askOtp and
 * signedIn. The static helpers (click, type, signedIn, clickDialogButton and the dialog text
 * searches) are also called from the other test classes. A click settles the main looper before
 * returning, so any dialog or started screen it causes can be read right after.
 */
package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.config.AppConfigManager;
import app.config.FeedUpdateWorker;

import com.google.firebase.FirebaseApp;
import com.miraren.auth.ChangePinActivity;
import com.miraren.auth.CommUserActivity;
import com.miraren.auth.NewRegActivity;
import com.miraren.auth.RegRequestActivity;
import com.miraren.auth.ui.RegInfoActivity;
import com.miraren.auth.ui.LoginStepperActivity;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.ui.CTIntroActivity;

import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** Sign-in and registration, through the app's own screens against the server replacement. */
@RunWith(AppTestRunner.class)
public class SignInJobsTest {
    @Test
    public void theIntroStartsFirebaseWithTheProjectsOwnSettings() throws Exception {
        StubServer.start();
        StartApp.open(new Intent(RuntimeEnvironment.getApplication(), CTIntroActivity.class));
        // Idling the main looper for six seconds of clock time runs the intro's delayed work,
        // after which at least one FirebaseApp must be registered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        StartApp.settle();
        assertFalse(FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty());
    }

    /** After the start (its common config), the community the member belongs to, joined as the community choice joins one (its prefs, then its Config.json). */
    static void joinCommunity101() throws Exception {
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        Activity splash = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        // Each call takes one started intent off the splash screen's list, so the loop empties it
        // and later nextStarted calls on the splash return null.
        while (StartApp.nextStarted(splash) != null) {
            // the splash screen's own next screen is not this test's
        }
        VVPollApp.setMyCid(101);
        VVPollApp.setConfigUrl("https://cdn.example/CTM/101/Config.json");
        // loadConfig runs on its own thread, and the main looper is settled until that thread
        // ends, so any work it waits for on the main thread can run.
        Thread load = new Thread(() -> new AppConfigManager(null).loadConfig());
        load.start();
        while (load.isAlive()) StartApp.settle();
    }

    /** The sign-in screen as CTNavigation.openLoginStepper opens it, with the screen to go on to (or null). */
    static Activity signInScreen(Bundle redirect) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginStepperActivity.class);
        // The bundle rides under RedirectedActivityBundle; its RedirectedActivity string names the
        // screen, as the PIN tests set it.
        intent.putExtra("RedirectedActivityBundle", redirect);
        return StartApp.open(intent);
    }

    /**
     * Settling after the click lets dialogs, posted work and started screens appear before the
     * caller checks them.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        StartApp.settle();
    }

    /**
     * Sets the text directly without settling, so text watchers run at once but posted work waits
     * for the next click.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Whether a dialog on the screen shows the text. */
    private static boolean dialogsShow(String text) {
        // Only dialogs still showing count; the text matches as a substring of all their TextView
        // texts joined by texts().
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return true;
        }
        return false;
    }

    /** Taps the view of a shown dialog that reads the text, as a person taps a dialog's button. */
    private static void clickInDialog(String text) {
        // Dialogs are tried in the order ShadowDialog lists them, and the first view reading
        // exactly the text is clicked; with none, the test fails with an AssertionError.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View button = d.isShowing() ? withText(d.getWindow().getDecorView(), text) : null;
            if (button != null) {
                button.performClick();
                StartApp.settle();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /**
     * Depth-first search for a TextView, Buttons included since they are TextViews, whose text
     * equals the given text exactly; null when none does.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Each TextView's text is followed by a newline and children follow their parent depth-first,
     * so a group holding TextViews reading A and B gives A, newline, B, newline.
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    /** The OTP the server's "SMS" carried to the number, read from its log. */
    static String smsOtp(StubServer server, String cell) {
        List<String> log = server.log();
        // Scans from the newest entry, so after a resend the latest code wins; for the line SMS to
        // +91 9876500001: 4321 and that cell it returns 4321, and null when no line matches.
        for (int i = log.size() - 1; i >= 0; i--) {
            Matcher m = Pattern.compile("SMS to \\+\\d+ " + cell + ": (\\d+)").matcher(log.get(i));
            if (m.find()) return m.group(1);
        }
        return null;
    }

    /** "I Already Have Account", the number (with the country code the screen shows), then Next: the OTP is asked for. */
    static void askOtp(Activity stepper, String cell) {
        // The same button btn_select_user is pressed twice: once after choosing an existing
        // account, then again after the number is typed, to ask for the OTP.
        click(stepper, R.id.radio_user_old);
        click(stepper, R.id.btn_select_user);
        type(stepper, R.id.tv_mobile_number, cell);
        click(stepper, R.id.btn_select_user);
    }

    /**
     * Gives the class name of the screen opened next, or null when the sign-in opened none, as
     * with a wrong OTP.
     */
    private static String signIn(StubServer server, Activity stepper, String cell, String otp) {
        Intent next = signedIn(server, stepper, cell, otp);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Signs in on the stepper; the screen the app opens next. */
    static Intent signedIn(StubServer server, Activity stepper, String cell, String otp) {
        askOtp(stepper, cell);
        // A null otp takes the code from the server's SMS log; a third press of the same button
        // submits it.
        type(stepper, R.id.et_sms_code, otp != null ? otp : smsOtp(server, cell));
        click(stepper, R.id.btn_select_user);
        StartApp.settle();
        // Null when the stepper started no screen.
        return StartApp.nextStarted(stepper);
    }

    @Test
    public void aMemberSignsInWithTheSmsOtpAndReachesTheMainScreen() throws Exception {
        StubServer server = StubServer.start();
        // as a new install from the launcher: the stepper, the community screen, its main screen, whose Login
        // signs in again (the community change signed out)
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        Activity stepper = StartApp.open(StartApp.nextStarted(StartApp.open(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class))));
        // signedInPicking signs in with the number and picks community 101, returning the main
        // screen it reached.
        Activity first = CommunityJobsTest.signedInPicking(server, stepper, "9876500001", 101);
        CommunityJobsTest.find(first.getWindow().getDecorView(), "Login").performClick();
        Intent next = signedIn(server, StartApp.open(StartApp.nextStarted(first)), "9876500001", null);
        assertEquals(MessageFeedActivity.class.getName(), next.getComponent().getClassName());
        // A stored non-empty session token shows that the second sign-in went through.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("SessionPref", 0).getString("token", "").isEmpty());
        // on this first start after the sign-in the Feeds tab leads with the banner groups (loaded again when
        // GetUIConfig's grouping comes after the banner download) and lists the seeded feeds (IDs above the app's welcome
        // row), one with photos and one cut to "Continue Reading"; a pull brings an admin's new message. The
        // redirect is handed to the main screen still open beneath, which the sign-in's top-chats broadcast reloaded
        Activity main = StartApp.newIntent(first, next);
        assertFalse(StartApp.show(main), StartApp.show(main).contains("Please login to see your messages"));
        // The main screen's first fragment is the feed filter, whose current fragment holds the
        // feed list checked below.
        app.feed.AllFeedsFragment feeds = (app.feed.AllFeedsFragment) ((app.feed.FeedFilterFragment) ((MessageFeedActivity) main).getFragmentAt(0)).getCurrentFragment();
        assertTrue(feeds.recyclerView.findViewHolderForAdapterPosition(0) instanceof app.feed2.ScrollBannerGroupsViewHolder);
        FeedJobsTest.row(feeds, 0, "Happy birthday Amit Patel");
        assertEquals(View.VISIBLE, FeedJobsTest.row(feeds, 0, "Sports day at the samaj ground").findViewById(R.id.feed_image).getVisibility());
        assertEquals(View.VISIBLE, FeedJobsTest.row(feeds, 0, "Samaj hall renovation").findViewById(R.id.link_msg_text).getVisibility());
        // A message posted to community 101 on the server appears in the list only after the pull
        // refreshes it.
        server.postFeed(101, "Samaj meeting on Sunday", "At the samaj hall");
        FeedListJobsTest.pull(feeds);
        FeedJobsTest.row(feeds, 22, "Samaj meeting on Sunday");
    }

    @Test
    public void aSignInFromAScreenGoesOnToThatScreen() throws Exception {
        StubServer server = StubServer.start();
        joinCommunity101();
        Bundle redirect = new Bundle();
        redirect.putString("RedirectedActivity", "ChangePinActivity");
        // With RedirectedActivity set to ChangePinActivity, the screen opened after the sign-in is
        // the change-PIN screen.
        assertEquals(ChangePinActivity.class.getName(), signIn(server, signInScreen(redirect), "9876500001", null));
        assertFalse("the sign-in's wait dialog is closed", dialogsShow("Please wait..."));
    }

    @Test
    public void aNumberWithARegistrationRequestGoesToItsStatus() throws Exception {
        StubServer server = StubServer.start();
        joinCommunity101();
        // For this number the sign-in leads to the registration status screen rather than the
        // feed.
        assertEquals(RegRequestActivity.class.getName(), signIn(server, signInScreen(null), "9876500050", null));
    }

    @Test
    public void aWrongOtpIsRefusedOnTheScreenAndCleared() throws Exception {
        StubServer server = StubServer.start();
        joinCommunity101();
        Activity stepper = signInScreen(null);
        // A wrong code opens no screen; the refusal shows in a dialog, the clear link empties the
        // code field, and no token is stored.
        assertNull(signIn(server, stepper, "9876500001", "0000"));
        assertTrue(dialogsShow("The OTP is not correct"));
        click(stepper, R.id.tv_clear_otp);
        assertEquals("", ((TextView) stepper.findViewById(R.id.et_sms_code)).getText().toString());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("SessionPref", 0).getString("token", "").isEmpty());
    }

    @Test
    public void anEmptyNumberAsksForOneAndSendsNothing() throws Exception {
        StubServer server = StubServer.start();
        joinCommunity101();
        Activity stepper = signInScreen(null);
        int before = server.log().size();
        // An empty number stops at a dialog asking for one, and no OTP request appears among the
        // entries logged after it.
        askOtp(stepper, "");
        assertTrue(dialogsShow("Enter Your Mobile Number"));
        assertFalse(server.log().subList(before, server.log().size()).toString().contains("SendNewOTPToCellNumber"));
    }

    @Test
    public void changePinChecksTheFieldsThenChangesIt() throws Exception {
        StubServer server = StubServer.start();
        joinCommunity101();
        Bundle redirect = new Bundle();
        redirect.putString("RedirectedActivity", "ChangePinActivity");
        Activity pin = StartApp.open(signedIn(server, signInScreen(redirect), "9876500001", null));
        int before = server.log().size();
        type(pin, R.id.txtOldPin, "1234");
        type(pin, R.id.txtNewPin, "5678");
        // The repeat differs from the new PIN, so the screen refuses it locally: a dialog shows
        // and the log does not grow.
        type(pin, R.id.txtReNewPin, "5679");
        click(pin, R.id.btnSubmit);
        assertTrue(dialogsShow("New Pin and ReNew Pin should be same."));
        assertEquals(before, server.log().size());
        type(pin, R.id.txtReNewPin, "5678");
        click(pin, R.id.btnSubmit);
        // The first entry after Submit must be the ChangePin call; the pattern accepts it if it
        // carries either CurrentPin=1234 or NewPin=5678.
        assertTrue(server.log().get(before).matches("ChangePin .*CurrentPin=1234.*|ChangePin .*NewPin=5678.*"));
        assertFalse(dialogsShow("not correct"));
        assertTrue(dialogsShow("Your PIN has been changed")); // the screen shows a good change
    }

    @Test
    public void aRegistrationRequestShowsItsStatus() throws Exception {
        StubServer server = StubServer.start();
        joinCommunity101();
        Activity request = StartApp.open(signedIn(server, signInScreen(null), "9876500050", null));
        String shown = StartApp.show(request);
        assertTrue(shown, shown.contains("In Process") && shown.contains("Please add your father's village."));
    }

    @Test
    public void onboardingLeadsASignedInUserToTheRegistrationForm() throws Exception {
        StubServer server = StubServer.start();
        joinCommunity101();
        signedIn(server, signInScreen(null), "9876500050", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegInfoActivity.class);
        // The ActionView extra login_screen opens the onboarding screen as after a sign-in; it
        // must greet the user, and its button must start the form.
        intent.putExtra("ActionView", "login_screen");
        Activity info = StartApp.open(intent);
        assertTrue(StartApp.show(info).contains("Logged in successfully!"));
        click(info, R.id.complete_registration_button);
        assertEquals(NewRegActivity.class.getName(), StartApp.nextStarted(info).getComponent().getClassName());
    }

    @Test
    public void theRegistrationFormLoadsTheRequestAndWantsAPhotoBeforeSubmitting() throws Exception {
        StubServer server = StubServer.start();
        joinCommunity101();
        signedIn(server, signInScreen(null), "9876500050", null);
        int before = server.log().size();
        Activity form = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), NewRegActivity.class));
        // Settling lets the form's two loads, the last names and the stored request, reach the log
        // and fill the fields, one of which reads Vivek.
        StartApp.settle();
        String asked = server.log().subList(before, server.log().size()).toString();
        assertTrue(asked, asked.contains("GetCommunityLastNames") && asked.contains("GetRegRequestForm"));
        assertTrue(StartApp.show(form).contains("Vivek"));
        ((CheckBox) form.findViewById(R.id.chk_permission)).setChecked(true);
        click(form, R.id.btnSave);
        assertTrue(dialogsShow("Upload your front face Photo"));
        assertFalse(server.log().toString().contains("SubmitNewReg"));
    }

    @Test
    public void theBackgroundUpdateAssociatesTheSignedInMember() throws Exception {
        StubServer server = StubServer.start();
        joinCommunity101();
        signedIn(server, signInScreen(null), "9876500001", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        int before = server.log().size();
        // performUpdate runs twice, each time on its own thread while the main looper is settled
        // until that thread ends; the check covers the entries from both runs.
        for (int run = 0; run < 2; run++) {
            Thread worker = new Thread(() -> new FeedUpdateWorker().performUpdate());
            worker.start();
            while (worker.isAlive()) StartApp.settle();
        }
        String asked = server.log().subList(before, server.log().size()).toString();
        assertTrue(asked, asked.contains("Associate "));
    }

    /** Clicks the button that shows the text in a shown dialog. */
    static void clickDialogButton(String text) {
        // Like clickInDialog, but only a Button whose text equals the given one is clicked, so a
        // dialog's message or title with the same words is passed over.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View b = d.isShowing() ? button(d.getWindow().getDecorView(), text) : null;
            if (b != null) {
                b.performClick();
                StartApp.settle();
                return;
            }
        }
        throw new AssertionError("no dialog button " + text);
    }

    private static View button(View v, String text) {
        if (v instanceof android.widget.Button && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = button(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theOtpIsAskedForAgainAfterItsWaitAndTheNewOneSignsIn() throws Exception {
        StubServer server = StubServer.start();
        joinCommunity101();
        Activity stepper = signInScreen(null);
        askOtp(stepper, "9876500001");
        // Thirty-one seconds of main-looper clock pass before the resend link is pressed and its
        // dialog's Continue confirms it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        click(stepper, R.id.link_resend_otp);
        clickDialogButton("Continue");
        assertTrue(server.log().toString().contains("IsResend=true"));
        // smsOtp reads the newest SMS line, which carries the resent code.
        type(stepper, R.id.et_sms_code, smsOtp(server, "9876500001"));
        click(stepper, R.id.btn_select_user);
        StartApp.settle();
        assertEquals(MessageFeedActivity.class.getName(), StartApp.nextStarted(stepper).getComponent().getClassName());
    }

    @Test
    public void aNewUserWithAnInvitationCreatesTheAccountAndGoesToOnboarding() throws Exception {
        StubServer server = StubServer.start();
        joinCommunity101();
        Activity stepper = signInScreen(null);
        // For this number no screen opens; a dialog names the number with its country code and
        // offers Create Account, which starts the onboarding screen.
        assertNull(signedIn(server, stepper, "9876500099", null));
        assertTrue(dialogsShow("No account is registered with +919876500099."));
        clickDialogButton("Create Account");
        StartApp.settle();
        assertEquals(RegInfoActivity.class.getName(), StartApp.nextStarted(stepper).getComponent().getClassName());
        // The stored PoInvites pref must hold the invitation, which names Nisha.
        assertTrue(VVPollApp.prefs.getString("PoInvites", "").contains("Nisha"));
    }

    @Test
    public void logOutFromSettingsEndsTheSession() throws Exception {
        StubServer server = StubServer.start();
        joinCommunity101();
        MessageFeedActivity feed = (MessageFeedActivity) StartApp.open(signedIn(server, signInScreen(null), "9876500001", null));
        // The navigation item with ID Menu.FIRST + 20 is performed, and the screen it starts is
        // opened as settings.
        feed.navigationView.getMenu().performIdentifierAction(android.view.Menu.FIRST + 20, 0);
        Activity settings = StartApp.open(StartApp.nextStarted(feed));
        click(settings, R.id.layoutLogout);
        clickInDialog("Yes");
        assertTrue(server.log().toString().contains("LogOut"));
        assertFalse(VVPollApp.instance.getSessionPrefs().hasToken());
        // the start is handed to the main screen still open beneath, which the reload broadcast reloaded
        Activity main = StartApp.newIntent(feed, StartApp.nextStarted(settings));
        assertFalse(StartApp.show(main), StartApp.show(main).contains("Registration status"));
        // The main screen must offer Login again and no registration status.
        assertNotNull(StartApp.show(main), CommunityJobsTest.find(main.getWindow().getDecorView(), "Login"));
    }

    @Test
    public void createNewAccountAsksGoogleAndWithNoAccountOnTheDeviceOffersItsSettings() throws Exception {
        StubServer.start();
        joinCommunity101();
        Activity stepper = signInScreen(null);
        // Choosing a new account and pressing the same button leads, on a device with no Google
        // account, to a dialog whose Open Settings button starts the settings screen for the Play
        // services package.
        click(stepper, R.id.radio_user_new);
        click(stepper, R.id.btn_select_user);
        assertTrue(dialogsShow("Google Play Services Required"));
        clickDialogButton("Open Settings");
        Intent settings = StartApp.nextStarted(stepper);
        assertEquals("package:com.google.android.gms", settings.getDataString());
    }
}
