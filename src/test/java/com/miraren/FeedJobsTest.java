package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.model.json.GetJSONResponseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.AppConfigManager;
import app.feed.AllFeedsFragment;
import app.feed.FeedFilterFragment;
import app.feed.FeedTypeFragment;
import app.model.ConfigManager;
import app.model.ProfileRepository;
import app.network.ApiRequest;
import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** The main screen and the message feed, for a signed-in member, against the server replacement. */
@RunWith(AppTestRunner.class)
public class FeedJobsTest {
    /** A member of community 101 signs in with the OTP the server "sends" (as the sign-in screens do). */
    static StubServer signIn(String cell) {
        return signIn(101, cell);
    }

    static StubServer signIn(int community, String cell) {
        StubServer server = StubServer.start();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        VVPollApp.setStringPref("ResourceUrlPrefix", "https://cdn.example");
        VVPollApp.setConfigUrl("https://cdn.example/CTM/" + community + "/Config.json");
        background(() -> new AppConfigManager().loadConfig());
        String api = ConfigManager.getInstance().config.V1ApiUrl;
        call(api, "f", "SendNewOTPToCellNumber", "CountryCode", "91", "CellNumber", cell);
        List<String> log = server.log();
        Matcher otp = Pattern.compile(cell + ": (\\d+)").matcher(log.get(log.size() - 1));
        assertTrue(otp.find());
        GetJSONResponseHelper.LoginResponse login = new Gson().fromJson(call(api, "f", "Login", "CountryCode", "91",
                "MobileNumber", cell, "OTP", otp.group(1)), GetJSONResponseHelper.LoginResponse.class);
        VVPollApp.instance.getSessionPrefs().editor.putString("token", login.AuthenticationToken).commit();
        app.model.ProfileInfo profile = ProfileRepository.getInstance().getProfile();
        profile.ProfileID = login.OwnProfileID;
        ProfileRepository.getInstance().cacheProfile(profile);
        VVPollApp.setRegReqId(login.RegRequestID);
        VVPollApp.setRegReqStatus(login.RegRequestStatus);
        return server;
    }

    static String call(String url, String... kv) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        String[] out = new String[1];
        background(() -> out[0] = new ApiRequest(Request.Method.POST, url, params, null, true).fetchSync("test", Request.Priority.HIGH, 0, false, false));
        return out[0];
    }

    /** Runs app work that waits for the network off the main thread, as the app does, while the main looper delivers. */
    static void background(Runnable work) {
        Thread thread = new Thread(work);
        thread.start();
        while (thread.isAlive()) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                thread.join(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Activity mainScreen() throws Exception {
        Activity splash = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        // the splash waits a second before it routes
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        StartApp.settle();
        Intent next = StartApp.nextStarted(splash);
        assertEquals(MessageFeedActivity.class.getName(), next.getComponent().getClassName());
        return StartApp.open(next);
    }

    @Test
    public void aSignedInMembersStartOpensTheMainScreenWithTheServersFeeds() throws Exception {
        signIn("9876500001");
        Activity main = mainScreen();
        StartApp.settle();
        String shown = StartApp.show(main);
        assertTrue(shown, shown.contains("Happy birthday Amit Patel"));
    }

    private static FeedFilterFragment feedTabs(Activity main) {
        return (FeedFilterFragment) ((MessageFeedActivity) main).getFragmentAt(0);
    }

    @Test
    public void aTypeTabShowsThatTypesFeedsAndAPullAsksTheServerForNewerOnes() throws Exception {
        StubServer server = signIn("9876500001");
        Activity main = mainScreen();
        StartApp.settle();
        FeedFilterFragment tabs = feedTabs(main);
        int birthday = -1;
        for (int i = 0; i < tabs.messageTypes.size(); i++) {
            if (tabs.messageTypes.get(i).type.equals("Birthday")) birthday = i;
        }
        tabs.selectTab(birthday);
        StartApp.settle();
        java.util.ArrayList<com.miraren.model.json.Feed> typed = ((FeedTypeFragment) tabs.getCurrentFragment()).feeds;
        assertEquals(1, typed.size());
        assertEquals("Happy birthday Amit Patel", typed.get(0).Title);

        tabs.selectTab(0);
        StartApp.settle();
        int before = server.log().size();
        ((AllFeedsFragment) tabs.getCurrentFragment()).swipeRefresh.setRefreshing(true);
        ((MessageFeedActivity) main).requestFeeds(true);
        StartApp.settle();
        String asked = server.log().subList(before, server.log().size()).toString();
        assertTrue(asked, asked.contains("CommunityID=101 LastMessageID=3"));
        assertTrue(StartApp.show(main).contains("Happy birthday Amit Patel"));
    }
}
