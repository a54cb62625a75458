/*
 * Tests the relations-via-contacts work that the main screen starts, run against the StubServer. A
 * test signs in through FeedJobsTest helpers, grants contact permissions through the Robolectric
 * application shadow, and opens the main screen. It then settles the app and checks the server
 * log, the saved preferences and the repository's cache. Premium status here depends on a
 * transaction that the test itself marks paid. The last test goes through splash, community choice
 * and login, then taps a birthday row's relation view.
 */
package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.preference.PreferenceManager;

import com.google.gson.JsonParser;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.model.json.GetJSONResponseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.model.ConfigManager;
import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** Relations via contacts on the main screen, against the server replacement. */
@RunWith(AppTestRunner.class)
public class RelationJobsTest {
    @Test
    public void aPremiumMembersStartWithContactsAllowedFetchesAndSavesTheRelationsViaContacts() throws Exception {
        // Returns the running StubServer, whose log the later assertions read.
        StubServer server = FeedJobsTest.signIn("9876500001");
        // the family pays for its candidate (a transaction only a test's own call marks paid)
        String opened = FeedJobsTest.call(ConfigManager.getInstance().config.V1ApiUrl,
                "f", "GetPaymentTransactionIDAndUrl", "ProductID", "MAT6", "CandidateProfileID", "1010003");
        // Reads TransactionID from the JSON reply and marks that transaction paid on the stub, so
        // the family is reported as premium when the main screen asks.
        server.setPaymentPaid(JsonParser.parseString(opened).getAsJsonObject().get("TransactionID").getAsLong());
        // Both permissions must be granted before the main screen opens, because the chain in the
        // next comment checks permissions before fetching.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS);

        MessageFeedActivity main = (MessageFeedActivity) FeedJobsTest.mainScreen();
        StartApp.settle();
        // GetIsPremiumFamily -> PremiumStatusHandler -> checkPermissions -> MessageFeedActionListener -> FetchRelationSaveCoroutine
        assertTrue(ConfigManager.getInstance().config.isPremiumFamilyMember);
        String log = String.join("\n", server.log());
        // Counts the calls by splitting the log on the name. The limit of -1 keeps trailing empty
        // pieces, so a call at the very end is still counted; n calls give n+1 pieces, so 5 calls
        // give 6.
        assertEquals(log, 5, log.split("GetRelationViaContacts", -1).length - 1);
        // each relative's answer is saved, and the feeds' relation rows read them (UserRepository.getRelationViaContactsFromCache)
        assertEquals("[1010008,1010002,1010003,1010004]", PreferenceManager.getDefaultSharedPreferences(main)
                .getString("cached_relative_profile_ids", null));
        // Stays false unless a cached relation with ID 1010004, reached from source 1010002, has
        // 1010001 as its first XFeed with Length 1.
        boolean viaFather = false;
        for (GetJSONResponseHelper.XFeedPersonalTargeting relation : main.getMessageViewModel().getRepository().getRelationViaContactsFromCache()) {
            if (relation.ID == 1010004 && relation.SourceRelativeProfileID == 1010002) {
                viaFather = relation.XFeeds.get(0).RelativeProfileID == 1010001 && relation.XFeeds.get(0).Length == 1;
            }
        }
        assertTrue(viaFather);
    }

    @Test
    public void anUnpaidFamilysMemberIsNotAskedForTheRelationsViaContacts() throws Exception {
        // This member's family has no paid transaction, so only the premium check should reach the
        // server.
        StubServer server = FeedJobsTest.signIn("9876500005");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS);
        FeedJobsTest.mainScreen();
        StartApp.settle();
        String log = String.join("\n", server.log());
        assertTrue(log, log.contains("GetIsPremiumFamily") && !log.contains("GetRelationViaContacts"));
    }

    /** Signed in as on a new install (with the served config, which sets UseRelationFlowLayout), a birthday row's relation, tapped, shows its path from the server (GetRelationPath) under its header; tapped again, opens the relative's profile; its "See Profile" opens the relative's profile screen. */
    @Test
    public void aBirthdayRowsRelationShowsItsPathAndItsNameOpensTheRelativesProfile() throws Exception {
        StubServer server = StubServer.start();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        // Opens the splash screen and then the screen it starts next. signedInPicking signs in
        // with the number, picks community 101 and returns the resulting activity.
        android.app.Activity first = CommunityJobsTest.signedInPicking(server, StartApp.open(StartApp.nextStarted(StartApp.open(
                new android.content.Intent(RuntimeEnvironment.getApplication(), SplashScreen.class)))), "9876500001", 101);
        CommunityJobsTest.find(first.getWindow().getDecorView(), "Login").performClick();
        MessageFeedActivity main = (MessageFeedActivity) StartApp.open(SignInJobsTest.signedIn(server, StartApp.open(StartApp.nextStarted(first)), "9876500001", null));
        StartApp.settle();
        android.view.View relation = FeedJobsTest.row((app.feed.AllFeedsFragment) FeedJobsTest.feedTabs(main).getCurrentFragment(), 0, "Happy birthday Amit Patel")
                .findViewById(R.id.layout_relation_profile_first);
        // The first tap requests the relation path between profiles 1010001 and 1010003 and shows
        // it under the header.
        relation.performClick();
        StartApp.settle();
        assertTrue(server.log().toString().contains("GetRelationPath CommunityID=101 IsMore=0 FromProfileID=1010001 ToProfileID=1010003"));
        assertTrue(relation.findViewById(R.id.tv_rel_header).isShown());
        java.util.ArrayList<android.view.View> son = new java.util.ArrayList<>();
        relation.findViewsWithText(son, "Son", android.view.View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the shown path has the text "Son".
        assertEquals(1, son.size());
        // The second tap on the same view opens the profile bottom sheet instead of fetching
        // again.
        relation.performClick();
        StartApp.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ModelBottomSheet") instanceof ProfileBottomSheet);
        assertTrue(StartApp.show(main), StartApp.show(main).contains("Software engineer"));
        CommunityJobsTest.find(relation, "See Profile").performClick();
        StartApp.settle();
        // "See Profile" starts another activity. That activity is opened, and its shown text must
        // include the full profile fetched for 1010003.
        String profile = StartApp.show(StartApp.open(StartApp.nextStarted(main)));
        assertTrue(profile, profile.contains("Marital Status: Single") && server.log().toString().contains("GetFullProfile CommunityID=101 ProfileID=1010003"));
    }
}
