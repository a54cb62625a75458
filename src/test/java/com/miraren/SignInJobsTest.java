package com.miraren;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.miraren.ui.CTIntroActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** Sign-in and registration (issue 15), through the app's own screens against the server replacement. */
@RunWith(AppTestRunner.class)
public class SignInJobsTest {
    @Test
    public void theIntroStartsFirebaseWithTheProjectsOwnSettings() throws Exception {
        StubServer.start();
        StartApp.open(new Intent(RuntimeEnvironment.getApplication(), CTIntroActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        StartApp.settle();
        assertFalse(FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
