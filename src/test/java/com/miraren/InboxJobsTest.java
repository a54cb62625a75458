/*
 * Drives the main screen's start-up jobs for a member signed in through FeedJobsTest.signIn
 * against the StubServer, then checks both the calls recorded in server.log() and what the app
 * stored or showed. Each test signs in, opens the main screen through FeedJobsTest.mainScreen,
 * then runs StartApp.settle so that queued work and the server's answers arrive before any
 * assertion. The banner test writes the banner grouping into shared preferences before the screen
 * opens. The reload tests rely on the CTReloadConfig preference, which one start sets and the next
 * start clears or keeps.
 */
package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.preference.CTPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.inbox.ScrollBannerGroupData;
import app.model.ConfigManager;
import app.viewmodel.BannerViewModel;
import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** The inbox's banners and media, for a signed-in member, against the server replacement. */
@RunWith(AppTestRunner.class)
public class InboxJobsTest {

    @Test
    public void theMainScreenDownloadsTheScrollBannersAndLoadsTheirGroups() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500001");
        // the community's banner grouping as an earlier start stored it from GetUIConfig (ChatRepository.loadUiConfig)
        GetJSONResponseHelper.GetUIConfigResponse ui = new Gson().fromJson(FeedJobsTest.call(
                ConfigManager.getInstance().config.V1ApiUrl, "f", "GetUIConfig"), GetJSONResponseHelper.GetUIConfigResponse.class);
        // The grouping must be stored in the CTConfigurationSettings preferences before mainScreen
        // runs, because the groups asserted below are built from it; commit writes it
        // synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences("CTConfigurationSettings", 0).edit()
                .putString("ScrollBannerGrouping", ui.ScrollBannerGrouping).commit();

        MessageFeedActivity main = (MessageFeedActivity) FeedJobsTest.mainScreen();
        // settle lets the banner requests and their answers on the main looper finish before the
        // log and the view model are read.
        StartApp.settle();
        String log = String.join("\n", server.log());
        assertTrue(log, log.contains("GetPromotionsUpdateTime") && log.contains("GetOtherBanners"));
        List<ScrollBannerGroupData> groups = ((BannerViewModel) main.bannerViewModel.getValue()).getRepository().getBannersFlow().getValue();
        // Two groups are expected, in order: Samaj holding only banner 1, then a group holding
        // only banner 2.
        assertEquals(2, groups.size());
        assertEquals("Samaj", groups.get(0).getGroupName());
        assertEquals(List.of(1), groups.get(0).getBannerIds());
        assertEquals(List.of(2), groups.get(1).getBannerIds());
        // and shows them ahead of the community's feeds (ContactListObserver, MainTabObserver, AllFeedsPromotionsCoroutine)
        app.feed.AllFeedsFragment page = (app.feed.AllFeedsFragment) ((app.feed.FeedFilterFragment) main.getFragmentAt(0)).getCurrentFragment();
        java.util.ArrayList<app.model.TypedItem> rows = ((app.feed.MessageFeedAdapter) page.recyclerView.getAdapter()).feedData.rows;
        // Row 0 must have type 33 and, with row 1, carry the two banner groups, so the banners
        // lead the adapter's rows.
        assertEquals(33, rows.get(0).type);
        assertEquals("Samaj", ((ScrollBannerGroupData) rows.get(0).value).getGroupName());
        assertEquals("Business", ((ScrollBannerGroupData) rows.get(1).value).getGroupName());
        assertTrue(StartApp.show(main), StartApp.show(main).contains("Samaj hall booking open"));
        // Only rows after the two banner rows are searched, so finding the birthday feed there
        // shows that feeds follow the banners; the loop ORs over every row instead of stopping at
        // the first match.
        boolean feedsFollow = false;
        for (app.model.TypedItem row : rows.subList(2, rows.size()))
            feedsFollow |= row.value instanceof com.miraren.model.json.Feed && "Happy birthday Amit Patel".equals(((com.miraren.model.json.Feed) row.value).Title);
        assertTrue(feedsFollow);
    }

    @Test
    public void theMainScreenAsksTheRegStatusThroughTheMemberViewModel() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500001");
        // The status is emptied first, so an ACTIVE_MEMBER_TYPE read afterwards can only have come
        // from the GetRegStatus answer.
        VVPollApp.setRegReqStatus("");
        MessageFeedActivity main = (MessageFeedActivity) FeedJobsTest.mainScreen();
        StartApp.settle();
        // UserRepository.getRegRequestStatus -> profileEvent -> ResponseDispatchAction keeps the server's status
        assertTrue(String.join("\n", server.log()).contains("GetRegStatus"));
        assertEquals(AppConstants.ACTIVE_MEMBER_TYPE, VVPollApp.getRegReqStatus());
    }

    @Test
    public void theMainScreenStoresTheDaysProfileTaskFromTheServer() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500005");
        FeedJobsTest.mainScreen();
        StartApp.settle();
        // UserViewModel.loadUserActions -> UserRepository.fetchUserActions: GetDynamicData, once a day
        assertTrue(String.join("\n", server.log()).contains("GetDynamicData"));
        // The day's task is read back from storage rather than from the screen, which shows that
        // the server's editAction (Photo for this member) was saved.
        com.miraren.sync.PendingUserActions stored = com.miraren.sync.PendingUserActions.load();
        assertEquals("Photo", stored.editAction);
    }

    @Test
    public void theStartAfterAnInstallReloadsTheConfigWithTheWelcomeMessage() throws Exception {
        StubServer server = FeedJobsTest.signIn(201, "9876500021");
        // the first start flags the reload (AppUpdateChecker: no version stored yet), as RELOADCONFIG does
        FeedJobsTest.mainScreen();
        StartApp.settle();
        // getPref's first argument is the default; passing false and reading TRUE proves the flag
        // was really stored and not defaulted.
        assertEquals(Boolean.TRUE, new CTPrefManager().getPref(false, "CTReloadConfig"));
        // Only calls made after this point count, so the config fetch is credited to the second
        // start.
        int before = server.log().size();
        // the next start loads the config behind the overlay (isNewInstall, ApiConfigLoader, MessageFeedConfigCallback)
        MessageFeedActivity main = (MessageFeedActivity) FeedJobsTest.mainScreen();
        StartApp.settle();
        // The config is fetched by its community's path, 201 here, matching the community passed
        // to signIn.
        assertTrue(server.log().subList(before, server.log().size()).contains("GET /CTM/201/Config.json"));
        // Here the default is true, so reading FALSE proves the second start stored the cleared
        // flag.
        assertEquals(Boolean.FALSE, new CTPrefManager().getPref(true, "CTReloadConfig"));
        // The overlay shown while the config loads must be hidden once it arrives.
        assertEquals(android.view.View.GONE, main.progressOverlay.getVisibility());
        // the welcome message the reload stored (ChatRepository.loadConfig) is among the feed tab's rows
        app.feed.AllFeedsFragment page = (app.feed.AllFeedsFragment) ((app.feed.FeedFilterFragment) main.getFragmentAt(0)).getCurrentFragment();
        // Every row is checked, and the expected title is built from the current community name so
        // it matches whatever name the reloaded config set.
        boolean welcome = false;
        for (app.model.TypedItem row : ((app.feed.MessageFeedAdapter) page.recyclerView.getAdapter()).feedData.rows)
            welcome |= row.value instanceof com.miraren.model.json.Feed
                    && ("Welcome to " + VVPollApp.getCommName()).equals(((com.miraren.model.json.Feed) row.value).Title);
        assertTrue(welcome);
    }

    @Test
    public void aConfigReloadTheServerCannotAnswerOffersToTryAgain() throws Exception {
        FeedJobsTest.signIn(201, "9876500021");
        // a reload is due (as RELOADCONFIG flags it), but the server has no config file there
        new CTPrefManager().setPref(true, "CTReloadConfig");
        // The config URL points at community 999, a path the stub server has no file for, so the
        // reload fails.
        VVPollApp.setConfigUrl("https://cdn.example/CTM/999/Config.json");
        MessageFeedActivity main = (MessageFeedActivity) FeedJobsTest.mainScreen();
        StartApp.settle();
        // ApiConfigLoader posts ConfigResponse(0): MessageFeedConfigCallback hides the overlay and shows the no-internet dialog
        String shown = StartApp.show(main);
        assertTrue(shown, shown.contains("[dialog]") && shown.contains("Try Again") && shown.contains("Connect"));
        assertEquals(android.view.View.GONE, main.progressOverlay.getVisibility());
        // With false as the default, reading TRUE shows that the failed reload left the flag set
        // for the next start.
        assertEquals(Boolean.TRUE, new CTPrefManager().getPref(false, "CTReloadConfig"));
    }
}
