package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.miraren.profile.ListMembersActivity;
import com.miraren.profile.ViewProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import app.config.AppConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** Member profiles and the family tree, opened with the intents the app sends, against the server replacement. */
@RunWith(AppTestRunner.class)
public class ProfileJobsTest {
    private static final String API = "https://www.api-host.example/V1/NewAPI.aspx";

    /** A member of community 101 signed in (the server's OTP and Login), with the community's config loaded. */
    static long signIn(String cell) throws Exception {
        StubServer server = StubServer.start();
        post("f=SendNewOTPToCellNumber&CountryCode=91&CommunityID=101&CellNumber=" + cell);
        List<String> log = server.log();
        String sms = log.get(log.size() - 1);
        String otp = sms.substring(sms.indexOf(": ") + 2).split(" ")[0];
        JsonObject login = new Gson().fromJson(post("f=Login&CountryCode=91&CommunityID=101&MobileNumber=" + cell + "&OTP=" + otp), JsonObject.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("SessionPref", 0).edit()
                .putString("token", login.get("AuthenticationToken").getAsString()).commit();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        VVPollApp.setRegReqStatus(login.get("RegRequestStatus").getAsString());
        VVPollApp.setMyCid(101);
        VVPollApp.setConfigUrl("https://cdn.example/CTM/101/Config.json");
        Thread load = new Thread(() -> new AppConfigManager().loadConfig());
        load.start();
        while (load.isAlive()) {
            StartApp.settle();
        }
        ProfileInfo me = ProfileRepository.getInstance().getProfile();
        me.ProfileID = login.get("OwnProfileID").getAsLong();
        ProfileRepository.getInstance().cacheProfile(me);
        return me.ProfileID;
    }

    private static String post(String form) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(API).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Activity membersList;

    /** The member search as the drawer opens it (CTDrawerActivity.openMembersList); its rows open profiles. */
    private static Activity membersList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListMembersActivity.class);
        intent.putExtra("FastSearchView", true);
        intent.putExtra("focusable", true);
        intent.putExtra("RedirectedActivity", "ListMembersActivity");
        membersList = StartApp.open(intent);
        return membersList;
    }

    private static List<String> calls(StubServer server, int from) {
        return server.log().subList(from, server.log().size());
    }

    @Test
    public void viewAProfileShowsItsHeaderAndTabsFromTheServer() throws Exception {
        signIn("9876500001");
        StubServer server = StubServer.start();
        int before = server.log().size();
        CTNavigation.openViewProfile(membersList(), 1003, 0, false, "test");
        Intent intent = StartApp.nextStarted(membersList);
        assertEquals(ViewProfileActivity.class.getName(), intent.getComponent().getClassName());
        Activity profile = StartApp.open(intent);
        String shown = StartApp.show(profile);
        assertTrue(shown, shown.contains("Amit Patel") && shown.contains("Native: Kalol"));
        // the family tab: his parents from GetFamilyMembers, with the relation to him
        assertTrue(shown, shown.contains("Ramesh Patel") && shown.contains("Father"));
        assertTrue(calls(server, before).toString().contains("GetFullProfile CommunityID=101 ProfileID=1003"));
    }
}
