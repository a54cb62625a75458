/*
 * Robolectric tests that drive the settings screen a signed-in community member reaches from the
 * main screen's drawer, against a local stub server. Every test first calls settingsFromTheDrawer,
 * which signs the member in, opens the main screen and opens the settings activity it starts. The
 * tests then click rows and check three things: the intent started next, the values written to the
 * cached profile or the app's preferences, and the stub server's request log. The server, the
 * ProfileRepository and VVPollApp singletons, and the Volley request cache are shared state across
 * these steps, so each assertion depends on the calls made before it.
 */
package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import com.miraren.inbox.MessageFeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.model.ProfileRepository;
import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** The settings screen as a signed-in member opens it from the main screen's drawer (its own process: the sign-in loads a community's config). */
@RunWith(AppTestRunner.class)
public class CommunitySettingsTest {
    /**
     * The order matters: the stub server must be running before the community join and the
     * sign-in, because the sign-in helpers read the one-time code from its log. The cast to
     * MessageFeedActivity fails if the sign-in lands anywhere but the main screen. The drawer item
     * is chosen by its menu id Menu.FIRST + 20, and the class-name assertion that follows fails if
     * that item starts any screen other than SettingsActivity.
     */
    private static Activity settingsFromTheDrawer() throws Exception {
        StubServer server = StubServer.start();
        SignInJobsTest.joinCommunity101();
        MessageFeedActivity feed = (MessageFeedActivity) StartApp.open(SignInJobsTest.signedIn(server, SignInJobsTest.signInScreen(null), "9876500001", null));
        feed.navigationView.getMenu().performIdentifierAction(Menu.FIRST + 20, 0);
        // StartApp only records the intent the feed started, so the settings activity exists only
        // once StartApp.open builds it from that intent.
        Intent settings = StartApp.nextStarted(feed);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        return StartApp.open(settings);
    }

    @Test
    public void theSettingsItemsChangeCommunityOpenTheTermsAskPlayForAnUpdateAndSwitchTheLanguage() throws Exception {
        Activity settings = settingsFromTheDrawer();
        // Play's app-update answers that there is none: the check ends and no update button shows
        assertEquals(View.GONE, settings.findViewById(R.id.progress_bar_update).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.btn_update).getVisibility());
        // Classification1.json lists more than one region, so the community can be changed
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layoutChangeComm).getVisibility());
        // The change row only starts the classification screen here; its intent is kept so that it
        // can be opened later, after the other rows are checked.
        SignInJobsTest.click(settings, R.id.btnChangeComm);
        Intent change = StartApp.nextStarted(settings);
        assertEquals(CommClassificationActivity.class.getName(), change.getComponent().getClassName());
        // The default of false makes a missing extra fail the assertion, so the extra must be
        // present and set to true.
        assertTrue(change.getBooleanExtra("IsChangeComm", false));
        SignInJobsTest.click(settings, R.id.layoutTerms);
        // The terms row starts a view intent, and its data string must be exactly the page address
        // set up for the community.
        assertEquals("https://www.circlehub.example/Terms.htm", StartApp.nextStarted(settings).getDataString());
        SignInJobsTest.click(settings, R.id.radioCommLang);
        // Each radio click writes the language code straight into the cached profile, so no save
        // step is needed between the click and the read. Clicking English afterwards shows that
        // the choice can be switched back.
        assertEquals("GUJ", ProfileRepository.getInstance().getProfile().VPLanguage);
        SignInJobsTest.click(settings, R.id.radioEnglish);
        assertEquals("ENG", ProfileRepository.getInstance().getProfile().VPLanguage);
        // the change goes on: another community, confirmed twice, replaces the member's and ends the session
        Activity root = StartApp.open(change);
        CommunityJobsTest.clickRow(root, "Gujarat");
        Activity gujarat = StartApp.open(StartApp.nextStarted(root));
        CommunityJobsTest.clickRow(gujarat, "Shah Parivar Surat");
        // The choice asks for confirmation twice, and each call taps the dialog that is showing at
        // that moment.
        CommunityJobsTest.confirmDialog();
        CommunityJobsTest.confirmDialog();
        // After the second confirmation, the app's community id must be the id of the picked
        // community, the session token must be gone, and the next screen started must be the main
        // screen.
        assertEquals(102, VVPollApp.getMyCid());
        assertFalse(VVPollApp.instance.getSessionPrefs().hasToken());
        assertEquals(MessageFeedActivity.class.getName(), StartApp.nextStarted(gujarat).getComponent().getClassName());
    }

    @Test
    public void theStorageItemHasTheMainScreenCleanTheOldCachedFiles() throws Exception {
        Activity settings = settingsFromTheDrawer();
        // The file is set one hour old (3 600 000 ms) so that the cleanup treats it as an old
        // cached file and deletes it.
        java.io.File old = new java.io.File(VVPollApp.instance.getCacheDir(), "old.bin");
        java.nio.file.Files.write(old.toPath(), new byte[1024]);
        old.setLastModified(System.currentTimeMillis() - 3600_000L);
        SignInJobsTest.click(settings, R.id.layout_storage);
        Activity storage = StartApp.open(StartApp.nextStarted(settings));
        storage.findViewById(R.id.btn_submit_cache).performClick();
        // The storage button only opens a dialog. Its btnActionError button confirms the cleanup,
        // and settle lets the background delete and its toast finish before the asserts run.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        assertFalse(old.exists());
        assertEquals("Files deleted successfully!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidFamilysStorageItemSyncsTheSeenProfilesPreferences() throws Exception {
        Activity settings = settingsFromTheDrawer();
        // the family pays for its candidate (a transaction only a test's own call marks paid)
        String opened = MatrimonyJobsTest.offMain(() -> MatrimonyJobsTest.call(app.model.ConfigManager.getInstance().config.V1ApiUrl,
                "f", "GetPaymentTransactionIDAndUrl", "ProductID", "MAT6", "CandidateProfileID", "1010003"));
        StubServer server = StubServer.start();
        // The transaction id is read from the JSON answer of the payment-URL call. The stub marks
        // only that transaction as paid, so the candidate counts as paid for the rest of the test.
        server.setPaymentPaid(com.google.gson.JsonParser.parseString(opened).getAsJsonObject().get("TransactionID").getAsLong());
        // the main screen's start cached the day's unpaid answer; a CLEARCACHE feed (or the next day) drops it
        app.network.VolleyManager.getInstance().getRequestQueue().getCache().clear();
        // The storage screen is opened only after the cache is cleared, so the screen reads the
        // paid answer and shows the sync row.
        SignInJobsTest.click(settings, R.id.layout_storage);
        Activity storage = StartApp.open(StartApp.nextStarted(settings));
        assertEquals(View.VISIBLE, storage.findViewById(R.id.layout_sync_local_pref).getVisibility());
        storage.findViewById(R.id.btn_sync_local_pref).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        // The whole server log is passed as the failure message, so a missing
        // SaveUserLocalPreference call shows which calls were made instead.
        assertTrue(server.log().toString(), server.log().stream().anyMatch(l -> l.startsWith("SaveUserLocalPreference")));
        // the upload was taken: the sync finished and stamped its time
        assertTrue(VVPollApp.getLongPref("PrefLastLocalFileSync") != 0);
    }

    @Test
    public void theChangePinRowOpensThePinScreenWhichRefusesMismatchedPinsAndChangesIt() throws Exception {
        Activity settings = settingsFromTheDrawer();
        assertTrue(StartApp.show(settings).contains("Change Pin"));
        SignInJobsTest.click(settings, R.id.layoutChangePin);
        Activity pin = StartApp.open(StartApp.nextStarted(settings));
        // The new PIN and the repeated PIN differ in their last digit, so submitting must show the
        // mismatch message instead of changing the PIN.
        SignInJobsTest.type(pin, R.id.txtOldPin, "1234");
        SignInJobsTest.type(pin, R.id.txtNewPin, "5678");
        SignInJobsTest.type(pin, R.id.txtReNewPin, "5679");
        SignInJobsTest.click(pin, R.id.btnSubmit);
        assertTrue(StartApp.show(pin), StartApp.show(pin).contains("New Pin and ReNew Pin should be same."));
        // Only the repeated field is retyped: the old and new PIN fields still hold their values,
        // so the second submit succeeds.
        SignInJobsTest.type(pin, R.id.txtReNewPin, "5678");
        SignInJobsTest.click(pin, R.id.btnSubmit);
        assertTrue(StartApp.show(pin), StartApp.show(pin).contains("Your PIN has been changed"));
    }
}
