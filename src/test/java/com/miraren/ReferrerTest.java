/*
 * Tests how the splash screen handles referrers and campaigns. Each test opens it through StartApp
 * against a StubServer, then checks the server's call log and the campaign the app saved. Each
 * test notes the log's size before a start, so only calls from that start are counted. One test
 * checks the tracking ID generator for every seed from 100 to 999.
 */
package com.miraren;

import static com.miraren.Background.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** Referrer and campaign tracking, run by the splash screen at each start. */
@RunWith(AppTestRunner.class)
public class ReferrerTest {
    /**
     * Builds a splash-screen intent with an app-link bundle whose target URL carries community 101
     * and the given utm_source. The tests later expect 101 as the referrer community and the
     * source as the primary campaign.
     */
    private static Intent appLink(String source) {
        Bundle data = new Bundle();
        data.putString("target_url", "https://www.miraren.com/join?c=101&utm_source=" + source);
        return new Intent(app(), SplashScreen.class).putExtra("al_applink_data", data);
    }

    /**
     * Keeps only the RecordCampaign entries logged at index from or later, so calls from earlier
     * starts are ignored. The from value must not be larger than the log's size, or subList
     * throws.
     */
    private static List<String> campaignsRecorded(StubServer server, int from) {
        return server.log().subList(from, server.log().size()).stream().filter(l -> l.startsWith("RecordCampaign")).toList();
    }

    @Test
    public void aFirstStartWithoutAReferrerRecordsNoCampaign() throws Exception {
        StubServer server = StubServer.start();
        int before = server.log().size();
        // The launcher intent carries no app-link data, so this start has no referrer to record.
        StartApp.open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // The referrer check is marked done even though nothing was found.
        assertTrue(VVPollApp.prefs.getBoolean("ReferrerCheck", false));
        assertEquals(List.of(), campaignsRecorded(server, before));
        assertEquals("", VVPollApp.getCampaign().primary);
    }

    /** A campaign's tracking ID is made from a random seed of 100 to 999, which leads its digits whatever the seed drawn. */
    @Test
    public void aCampaignsTrackingIdLeadsWithItsSeedForEverySeed() {
        // Checks all 900 seeds. Each ID must start with its seed's three digits and have at least
        // 18 characters; for example, seed 100 must give an ID starting with "100".
        for (int seed = 100; seed < 1000; seed++) {
            String id = String.valueOf(AppUtils.generateUniqueId(seed));
            assertTrue(seed + ": " + id, id.startsWith(String.valueOf(seed)) && id.length() >= 18);
        }
    }

    @Test
    public void aFirstStartFromAnAppLinkRecordsItsCampaignOnce() throws Exception {
        StubServer server = StubServer.start();
        int before = server.log().size();
        StartApp.open(appLink("whatsapp_share"));
        List<String> calls = campaignsRecorded(server, before);
        assertEquals(calls.toString(), 1, calls.size());
        assertTrue(calls.get(0), calls.get(0).contains("CampaignID=whatsapp_share"));
        assertEquals("whatsapp_share", VVPollApp.getCampaign().primary);
        assertEquals("101", VVPollApp.getReferrerCid());

        // A second start from a link with another source records nothing, and the first campaign
        // stays the primary one.
        before = server.log().size();
        StartApp.open(appLink("sms_share"));
        assertEquals(List.of(), campaignsRecorded(server, before));
        assertEquals("whatsapp_share", VVPollApp.getCampaign().primary);
    }
}
