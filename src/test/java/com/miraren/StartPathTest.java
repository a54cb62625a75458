package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.miraren.auth.ui.LoginStepperActivity;
import com.miraren.ui.CTIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** The program's start, from the launcher through the splash screen's routing, against the server replacement. */
@RunWith(AppTestRunner.class)
public class StartPathTest {
    private static Intent launch() {
        return new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class);
    }

    private static String opened(Activity from) {
        Intent next = StartApp.nextStarted(from);
        assertNotNull("the splash screen opened no screen", next);
        return next.getComponent().getClassName();
    }

    @Test
    public void aFirstRunOpensTheIntro() throws Exception {
        StubServer.start();
        assertEquals(CTIntroActivity.class.getName(), opened(StartApp.open(launch())));
    }

    @Test
    public void afterTheIntroWithoutASessionTheServersConfigLeadsToSignIn() throws Exception {
        StubServer server = StubServer.start();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        int before = server.log().size();
        Activity splash = StartApp.open(launch());
        assertEquals(LoginStepperActivity.class.getName(), opened(splash));
        assertTrue(server.log().subList(before, server.log().size()).toString().contains("GetCommonConfig"));
        assertFalse(VVPollApp.getResourceUrlPrefix().isEmpty());
    }

    @Test
    public void afterTheIntroASignedInMemberWithoutACommunityChoosesOne() throws Exception {
        StubServer.start();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        RuntimeEnvironment.getApplication().getSharedPreferences("SessionPref", 0).edit().putString("token", "a-session").commit();
        assertEquals(CommClassificationActivity.class.getName(), opened(StartApp.open(launch())));
    }

    @Test
    public void aCrashOpensTheCrashScreenWithTheReport() {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("the test host keeps the process");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            System.setSecurityManager(previous);
        }
        Intent crash = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForceCloseExceptionHandlingActivity.class.getName(), crash.getComponent().getClassName());
        assertTrue(crash.getStringExtra("error").contains("boom"));
    }
}
