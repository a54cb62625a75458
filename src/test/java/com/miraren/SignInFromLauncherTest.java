/*
 * Drives two journeys of a fresh install that start at the launcher and go through the splash
 * screen and the sign-in stepper, against StubServer. In the first, an existing member signs in
 * and the community screen hands its choice back to the stepper. The test then checks the main
 * screen and community 101, and the member signs in again from that screen. In the second, a new
 * user creates an account, picks a community from the region lists, sends the filled registration
 * form and opens its status screen. Each step reads the intent the previous screen started
 * (StartApp.nextStarted) and opens it (StartApp.open).
 */
package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.miraren.auth.CommUserActivity;
import com.miraren.auth.NewRegActivity;
import com.miraren.auth.RegRequestActivity;
import com.miraren.inbox.MessageFeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** Sign-in from the launcher on a new install (its own process: no community joined yet). */
@RunWith(AppTestRunner.class)
public class SignInFromLauncherTest {
    /**
     * Setting LastAppIntroShown to now makes the splash screen skip the intro, so the screen it
     * starts, opened here, is the sign-in stepper; without that pref the splash opens the intro
     * instead.
     */
    private static Activity stepperFromTheLauncher() throws Exception {
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        Activity splash = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        return StartApp.open(StartApp.nextStarted(splash));
    }

    @Test
    public void fromTheLauncherAMemberOfACommunityChoosesItAndReachesItsMainScreen() throws Exception {
        StubServer server = StubServer.start();
        Activity stepper = stepperFromTheLauncher();
        // With a null OTP, signedIn reads the code the server logged as sent by SMS to this
        // number, and returns the intent the stepper starts next.
        Intent choice = SignInJobsTest.signedIn(server, stepper, "9876500001", null);
        assertFalse("a successful OTP request is no error", ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.err_msg)));
        assertEquals(CommUserActivity.class.getName(), choice.getComponent().getClassName());
        // The community to go to travels in the RedirectCommID extra; the default 0 makes a
        // missing extra fail.
        assertEquals(101, choice.getIntExtra("RedirectCommID", 0));
        Activity commUser = StartApp.open(choice);
        // While the screen is still open, choosing the redirect row and pressing the action button
        // makes it finish with its result.
        if (!commUser.isFinishing()) { // it ends by itself with the named community when the current one has no info
            SignInJobsTest.click(commUser, R.id.layout_redirect_comm);
            SignInJobsTest.click(commUser, R.id.btn_action);
        }
        // The stepper started the community screen for a result, so that screen's result intent is
        // delivered back to it by hand, matched by the choice intent.
        shadowOf(stepper).receiveResult(choice, Activity.RESULT_OK, shadowOf(commUser).getResultIntent());
        StartApp.settle();
        Intent main = StartApp.nextStarted(stepper);
        assertEquals(MessageFeedActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(101, VVPollApp.getMyCid());
        // the session was cleared with the change: the member signs in again from the main screen, in its community
        Activity feed = StartApp.open(main);
        CommunityJobsTest.find(feed.getWindow().getDecorView(), "Login").performClick();
        // The log size before the second sign-in lets the check below read only the requests sent
        // after it.
        int before = server.log().size();
        Intent next = SignInJobsTest.signedIn(server, StartApp.open(StartApp.nextStarted(feed)), "9876500001", null);
        // The space after 101 keeps a longer ID such as 1010 from matching.
        assertTrue(server.log().subList(before, server.log().size()).toString().contains("Login CommunityID=101 "));
        assertEquals(MessageFeedActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewUserOnANewInstallPicksACommunitySendsTheRegistrationFormAndSeesItInProcess() throws Exception {
        StubServer server = StubServer.start();
        Activity stepper = stepperFromTheLauncher();
        // The returned intent is not used; what follows is the dialog whose Create Account button
        // is pressed next.
        SignInJobsTest.signedIn(server, stepper, "9876500077", null);
        SignInJobsTest.clickDialogButton("Create Account");
        // the verified new user chooses the community
        Activity root = StartApp.open(StartApp.nextStarted(stepper));
        CommunityJobsTest.clickRow(root, "Gujarat");
        Activity gujarat = StartApp.open(StartApp.nextStarted(root));
        CommunityJobsTest.clickRow(gujarat, "Patel Samaj Ahmedabad");
        CommunityJobsTest.confirmDialog();
        Activity feed = StartApp.open(StartApp.nextStarted(gujarat));
        assertEquals(101, VVPollApp.getMyCid());
        CommunityJobsTest.find(feed.getWindow().getDecorView(), "Register").performClick();
        Intent form = StartApp.nextStarted(feed);
        assertEquals(NewRegActivity.class.getName(), form.getComponent().getClassName());
        Activity reg = StartApp.open(form);
        SignInJobsTest.clickDialogButton("FILL FORM");
        fillTheForm(reg);
        // Only log entries after Save are searched, so the submission itself must name community
        // 101.
        int before = server.log().size();
        SignInJobsTest.click(reg, R.id.btnSave);
        String sent = server.log().subList(before, server.log().size()).toString();
        assertTrue(sent, sent.contains("SubmitNewReg CommunityID=101"));
        // the answer's OK opens the status screen, which finds the request sent for the community joined
        SignInJobsTest.clickDialogButton("OK");
        Intent status = StartApp.nextStarted(reg);
        assertEquals(RegRequestActivity.class.getName(), status.getComponent().getClassName());
        Activity statusScreen = StartApp.open(status);
        String shown = StartApp.show(statusScreen);
        // The status screen must have asked for the request summary of the same community and show
        // it as In Process, not the empty notice.
        assertTrue(server.log().toString(), server.log().toString().contains("GetRegRequestSummary CommunityID=101"));
        assertTrue(shown, shown.contains("In Process") && !shown.contains("No registration request"));
        // its Close leaves the screen
        SignInJobsTest.click(statusScreen, R.id.btn_close);
        assertTrue(statusScreen.isFinishing());
    }

    /** What a new user enters: gender, status, photo (picked and cropped), names, dates and places. */
    private static void fillTheForm(Activity reg) throws Exception {
        SignInJobsTest.click(reg, R.id.radioMale);
        select(reg, R.id.spinnerMS, "Divorced");
        // The media permission is granted in the shadow application before the photo is tapped,
        // and the tap must start an activity for result, the picker read at the next line.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        SignInJobsTest.click(reg, R.id.imgPerson);
        ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
        // A 40 by 30 JPEG at quality 90 is written to the cache folder, and its path is returned
        // as the picker's result list under FishBun's INTENT_PATH key.
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(reg).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                com.sangcomz.fishbun.define.Define.INTENT_PATH, new java.util.ArrayList<>(java.util.List.of(photo.getPath()))));
        // Receiving the picked path makes the form start a second activity for result; it is
        // opened, its Upload pressed, and its result code and intent handed back to the form.
        ShadowActivity.IntentForResult crop = shadowOf(reg).getNextStartedActivityForResult();
        Activity select = StartApp.open(crop.intent);
        SignInJobsTest.click(select, R.id.btnUpload);
        StartApp.settle();
        shadowOf(reg).receiveResult(crop.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Each pair is a view ID name and the text to type; the names are turned into IDs at run
        // time with getIdentifier.
        String[][] texts = {{"txtFirstName", "Ramesh"}, {"txtFatherName", "Mohan"}, {"txtMotherName", "Sita"}, {"txtFFName", "Keshav"},
                {"txtFMName", "Gauri"}, {"txtMFName", "Vitthal"}, {"txtMMName", "Radha"}, {"txtMFVillage", "Unjha"}, {"txtVillage", "Mehsana"},
                {"txtArea", "Naranpura"}, {"txtOccOther", "Teacher"}};
        for (String[] t : texts) SignInJobsTest.type(reg, reg.getResources().getIdentifier(t[0], "id", reg.getPackageName()), t[1]);
        SignInJobsTest.type(reg, R.id.txtBirth, "12/03/1994");
        for (int id : new int[] {R.id.spinnerLastName, R.id.spinnerMFLastName, R.id.spinnerSC, R.id.spinnerEduLevel}) {
            Spinner spinner = reg.findViewById(id);
            spinner.setSelection(spinner.getCount() - 1);
        }
        StartApp.settle();
    }

    /**
     * Selects every position whose item's string form equals the text, so the last match wins and
     * an absent item leaves the selection as it was; settling lets selection listeners run.
     */
    private static void select(Activity a, int id, String item) {
        Spinner spinner = a.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) spinner.setSelection(i);
        StartApp.settle();
    }
}
