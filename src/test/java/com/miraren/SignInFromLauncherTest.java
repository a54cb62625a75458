package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.miraren.auth.CommUserActivity;
import com.miraren.inbox.MessageFeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** Sign-in from the launcher on a new install (its own process: no community joined yet). */
@RunWith(AppTestRunner.class)
public class SignInFromLauncherTest {
    @Test
    public void fromTheLauncherAMemberOfACommunityChoosesItAndReachesItsMainScreen() throws Exception {
        StubServer server = StubServer.start();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        Activity splash = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        Activity stepper = StartApp.open(StartApp.nextStarted(splash));
        Intent choice = SignInJobsTest.signedIn(server, stepper, "9876500001", null);
        assertEquals(CommUserActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals(101, choice.getIntExtra("RedirectCommID", 0));
        Activity commUser = StartApp.open(choice);
        if (!commUser.isFinishing()) { // it ends by itself with the named community when the current one has no info
            SignInJobsTest.click(commUser, R.id.layout_redirect_comm);
            SignInJobsTest.click(commUser, R.id.btn_action);
        }
        shadowOf(stepper).receiveResult(choice, Activity.RESULT_OK, shadowOf(commUser).getResultIntent());
        StartApp.settle();
        assertEquals(MessageFeedActivity.class.getName(), StartApp.nextStarted(stepper).getComponent().getClassName());
        assertEquals(101, VVPollApp.getMyCid());
    }
}
