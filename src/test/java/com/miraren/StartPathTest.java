/*
 * Follows the app's start from the launcher through the splash screen's routing. A first run goes
 * to the intro, a run after the intro without a session goes to sign-in, and a session without a
 * community goes to the community choice. Other tests cover a full first run and crashes handed to
 * the app's default uncaught-exception handler. Others start with the resource prefix cleared, or
 * open a scheduled game. Tests that leave cached network answers clear the shared Volley cache so
 * the next test starts without them.
 */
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

    /**
     * Fails when the screen started nothing; otherwise gives the started screen's class name.
     */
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
        // With the intro marked as shown and no session, the splash fetches the common config and
        // opens the stepper, and the resource URL prefix gets filled in.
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
        // A stored session token but no community sends the splash to the community choice.
        RuntimeEnvironment.getApplication().getSharedPreferences("SessionPref", 0).edit().putString("token", "a-session").commit();
        assertEquals(CommClassificationActivity.class.getName(), opened(StartApp.open(launch())));
    }

    @Test
    public void aFirstRunGoesThroughTheIntroSignsInAndReachesTheMainScreen() throws Exception {
        StubServer server = StubServer.start();
        Activity intro = StartApp.open(StartApp.nextStarted(StartApp.open(launch())));
        // the language slide (its last row, "other", then Select), the five slides' NEXT, and DONE: the bar shows no SKIP
        androidx.recyclerview.widget.RecyclerView languages = intro.findViewById(R.id.recyclerView);
        languages.getChildAt(languages.getChildCount() - 1).performClick();
        SignInJobsTest.click(intro, R.id.btn_proceed);
        // Each of the five buttons is found by its label, and SKIP must be absent before each
        // press.
        for (String button : new String[] {"NEXT \u203A", "NEXT \u203A", "NEXT \u203A", "NEXT \u203A", "DONE"}) {
            assertFalse(StartApp.show(intro).contains("SKIP"));
            CommunityJobsTest.find(intro.getWindow().getDecorView(), button).performClick();
            StartApp.settle();
        }
        Activity stepper = StartApp.open(StartApp.nextStarted(intro));
        Activity main = CommunityJobsTest.signedInPicking(server, stepper, "9876500001", 101);
        // Six seconds of main-looper time let delayed work on the main screen run before its class
        // is checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        StartApp.settle();
        assertEquals(com.miraren.inbox.MessageFeedActivity.class.getName(), main.getClass().getName());
        // the next test is a new install, but the request queue (a static the test host keeps) still holds this one's cached answers
        app.network.VolleyManager.getInstance().getRequestQueue().getCache().clear();
    }

    /** Hands a crash to the app's handler; returns the screen it opens (the handler's exit is stopped). */
    private static Intent crash(Throwable error) {
        // The current SecurityManager is kept and put back in the finally block, even when the
        // handler throws.
        SecurityManager previous = System.getSecurityManager();
        // This manager turns System.exit into a SecurityException and allows every other check, so
        // the handler cannot end the test's process.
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
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
        } finally {
            System.setSecurityManager(previous);
        }
        // The handler's started screen is read from the application's list of started activities.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aCrashOpensTheCrashScreenWithTheReport() {
        Intent crash = crash(new IllegalStateException("boom"));
        assertEquals(ForceCloseExceptionHandlingActivity.class.getName(), crash.getComponent().getClassName());
        // The report travels in the error extra and contains the exception's message.
        assertTrue(crash.getStringExtra("error").contains("boom"));
    }

    @Test
    public void aWebViewThatFailsToInflateOpensTheUpdateScreenWhoseRowOpensTheStore() throws Exception {
        // A package named com.google.android.webview with the label Android System WebView is
        // installed in the shadow package manager, so the update screen has that package to list.
        android.content.pm.PackageInfo webView = new android.content.pm.PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.applicationInfo = new android.content.pm.ApplicationInfo();
        webView.applicationInfo.packageName = webView.packageName;
        webView.applicationInfo.nonLocalizedLabel = "Android System WebView";
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(webView);
        // An InflateException naming a WebView class sends the handler to the update screen rather
        // than the crash screen.
        Intent update = crash(new android.view.InflateException("Binary XML file line #9: Error inflating class com.miraren.widget.MessageWebView"));
        assertEquals(UpdateOtherAppsActivity.class.getName(), update.getComponent().getClassName());
        Activity screen = StartApp.open(update);
        androidx.recyclerview.widget.RecyclerView apps = screen.findViewById(R.id.recycler_view_apps);
        // The list is measured and laid out at 1080 by 1920 so its rows have view holders to read
        // and click.
        apps.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 1080, 1920);
        assertTrue(StartApp.show(screen), StartApp.show(screen).contains("Android System WebView"));
        // The row at adapter position 1 holds the update button, which must start the store's
        // details link for the WebView package.
        apps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_update_app).performClick();
        assertEquals("market://details?id=com.google.android.webview", StartApp.nextStarted(screen).getDataString());
    }

    /** A member whose resource prefix is gone: the config reply's game-screen load still opens the next screen (the system ends a finished screen). */
    @Test
    public void aSignedInMemberWithoutTheResourcePrefixReachesTheNextScreenAfterTheConfigReply() throws Exception {
        StubServer server = StubServer.start();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        Activity splash = StartApp.open(launch());
        CommunityJobsTest.signedInPicking(server, StartApp.open(StartApp.nextStarted(splash)), "9876500001", 101);
        // A second sign-in on its own stepper opens the main screen for the chosen community.
        StartApp.open(SignInJobsTest.signedIn(server, SignInJobsTest.signInScreen(null), "9876500001", null));
        // Clearing ResourceUrlPrefix makes the next start depend on the config reply.
        VVPollApp.setStringPref("ResourceUrlPrefix", "");
        // The splash is built with Robolectric directly so the test can watch it finish and end
        // it.
        org.robolectric.android.controller.ActivityController<SplashScreen> start = org.robolectric.Robolectric.buildActivity(SplashScreen.class, launch()).setup();
        // At most 200 rounds of idling and a 20 ms sleep, about four seconds, wait for the
        // background replies while the splash has not finished.
        for (int i = 0; i < 200 && !start.get().isFinishing(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // When nothing is started yet, the splash is paused, stopped and destroyed as the system
        // ends a finished screen, after which a started screen must appear.
        if (org.robolectric.Shadows.shadowOf(start.get()).peekNextStartedActivity() == null) start.pause().stop().destroy();
        StartApp.settle();
        assertNotNull("the splash screen opened no screen", StartApp.nextStarted(start.get()));
        app.network.VolleyManager.getInstance().getRequestQueue().getCache().clear();
    }

    @Test
    public void aGameScheduledForTheDayOpensAtTheNextStartFromTheLauncher() throws Exception {
        StubServer server = StubServer.start();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        // the first start: the number's community is chosen, and the main screen's config refresh names the day's games index
        Activity splash = StartApp.open(launch());
        Activity stepper = StartApp.open(StartApp.nextStarted(splash));
        CommunityJobsTest.signedInPicking(server, stepper, "9876500001", 101);
        // the member signs in to the community
        StartApp.open(SignInJobsTest.signedIn(server, SignInJobsTest.signInScreen(null), "9876500001", null));
        // The game is scheduled on the server after the sign-in, so only the next start can find
        // it.
        server.scheduleGame(101, "Diwali Housie", 60);
        // the next start: the splash fetches the index (GameRepository.loadGame) before it reads the game from it
        splash = StartApp.open(launch());
        // Two seconds of main-looper time let the splash fetch the games index and read the game
        // before the started intent is checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        StartApp.settle();
        Intent card = StartApp.nextStarted(splash);
        assertEquals(com.miraren.play.LiveGamesActivity.class.getName(), card.getComponent().getClassName());
        // Opening the started screen must show the game's name.
        assertTrue(StartApp.show(StartApp.open(card)).contains("Diwali Housie"));
        // the next test is a new install, but the request queue (a static the test host keeps) still holds this one's cached answers
        app.network.VolleyManager.getInstance().getRequestQueue().getCache().clear();
    }
}
