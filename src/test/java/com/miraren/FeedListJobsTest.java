/*
 * Robolectric tests drive the app's feed screens against a StubServer. Each test signs in with
 * FeedJobsTest.signIn, posts or edits feeds on the stub, and opens the main screen. It lets queued
 * work run with StartApp.settle, then checks fragment lists, the server's request log and
 * AppDatabase. Feeds present on the server before mainScreen are downloaded at start, while feeds
 * posted afterwards only show after a pull. The helpers tab, pull and choose are package-visible,
 * and shows is private to this class.
 */
package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.inbox.MessageFeedActivity;
import com.miraren.model.json.Feed;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.util.ReflectionHelpers;

import app.feed.AllFeedsFragment;
import app.feed.FeedFilterFragment;
import app.feed.FeedTypeFragment;
import app.feed.ImportantFeedsFragment;
import app.feed.OtherCommFeedsFragment;
import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** The community feed's list on the main screen: paging, against the server replacement. */
@RunWith(AppTestRunner.class)
public class FeedListJobsTest {
    /**
     * Linear scan comparing with title.equals(f.Title), so a feed with a null Title simply does
     * not match; an empty list gives false. Callers pass the type, important, other-community and
     * my-feeds fragments too, so those must be AllFeedsFragment subtypes.
     */
    private static boolean shows(AllFeedsFragment list, String title) {
        for (Feed f : list.feeds) {
            if (title.equals(f.Title)) return true;
        }
        return false;
    }

    @Test
    public void theCommunityFeedShowsAPageAndReadsTheNextOnesNearItsEnd() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500001");
        // Twenty-five notices go to community 101 before the screen opens, so more than one page
        // read is needed to reach the oldest feeds.
        for (int i = 1; i <= 25; i++) server.postFeed(101, "Notice " + i, "Samaj notice " + i);
        Activity main = FeedJobsTest.mainScreen();
        StartApp.settle();
        // Fragment 0 of the main activity holds the filter tabs, and its current fragment at start
        // is the all-feeds list.
        FeedFilterFragment tabs = (FeedFilterFragment) ((MessageFeedActivity) main).getFragmentAt(0);
        AllFeedsFragment list = (AllFeedsFragment) tabs.getCurrentFragment();
        // the first page holds 20 feeds; the rows near the list's end read the older ones, page by
        // page, till none is left
        for (int i = 0; i < 3; i++) {
            RecyclerView rows = list.recyclerView;
            // The item count is read again on each pass, so every pass scrolls to the end of the
            // list as it has grown so far.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            // Advancing the main looper's clock by 200 ms lets delayed posts run before settle
            // drains the rest.
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            StartApp.settle();
        }
        assertTrue(shows(list, "Notice 25"));
        // The list must hold as many feeds as this database query returns.
        assertEquals(AppDatabase.getInstance().getMyCommFeeds(0L, "1000", false).size(), list.feeds.size());
        // This feed is not posted by the test, so it comes with the signed-in stub's data; seeing
        // it shows that paging reached the oldest feeds.
        assertTrue(shows(list, "Welcome to Patel Samaj Ahmedabad"));
        assertTrue(list.needsReload);
    }

    /** The feed tab of the given type, in view. */
    static androidx.fragment.app.Fragment tab(Activity main, String type) {
        FeedFilterFragment tabs = (FeedFilterFragment) ((MessageFeedActivity) main).getFragmentAt(0);
        // Every matching index is selected, so with duplicate types the last one wins. If no type
        // matches, nothing is selected and whatever fragment is current is returned. A null type
        // in messageTypes would throw here.
        for (int i = 0; i < tabs.messageTypes.size(); i++) {
            if (tabs.messageTypes.get(i).type.equals(type)) tabs.selectTab(i);
        }
        StartApp.settle();
        return tabs.getCurrentFragment();
    }

    /** A pull on the list: its own refresh listener runs, as the layout runs it. */
    static void pull(androidx.fragment.app.Fragment list) {
        // Needs the fragment's view to be created and to contain swipe_container; otherwise
        // getView or the cast fails.
        SwipeRefreshLayout swipe = list.getView().findViewById(R.id.swipe_container);
        swipe.setRefreshing(true);
        // setRefreshing(true) does not call the refresh listener, so the layout's private
        // mListener is read by reflection and invoked directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Settles at least once and at most four times, stopping early once refreshing ends. The
        // assertion then fails any refresh that never clears the spinner.
        for (int i = 0; i < 4 && (i == 0 || swipe.isRefreshing()); i++) StartApp.settle();
        assertTrue(!swipe.isRefreshing());
    }

    @Test
    public void aPullOnATypeTabShowsItsNewFeedFromTheServer() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500001");
        Activity main = FeedJobsTest.mainScreen();
        StartApp.settle();
        FeedTypeFragment news = (FeedTypeFragment) tab(main, "News");
        assertTrue(news.feeds.size() > 0);
        // Precondition: the feed must be absent before it is posted, so its later presence comes
        // from the pull.
        assertFalse(shows(news, "Samaj meeting on Sunday"));
        server.postFeed(101, "Samaj meeting on Sunday", "At the samaj hall");
        pull(news);
        assertTrue(shows(news, "Samaj meeting on Sunday"));
        boolean row = false;
        // The fragment's feeds list and the adapter's rows are checked separately; a row's value
        // may be something other than a Feed.
        for (app.model.TypedItem r : ((app.feed.MessageFeedAdapter) news.recyclerView.getAdapter()).feedData.rows) {
            row |= r.value instanceof Feed && "Samaj meeting on Sunday".equals(((Feed) r.value).Title);
        }
        assertTrue(row);
    }

    @Test
    public void aTypeTabAsksForTheMoreFeedsTheServerListedByIdOnly() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500001");
        Activity main = FeedJobsTest.mainScreen();
        StartApp.settle();
        FeedTypeFragment news = (FeedTypeFragment) tab(main, "News");
        // setFeedField takes the feed id that postFeed returns. Marking the feed MoreOnly makes
        // the pull need the FeedIDList request checked below.
        server.setFeedField(server.postFeed(101, "Samaj picnic", "On the river bank"), "MoreOnly", "true");
        pull(news);
        assertTrue(server.log().toString().contains("FeedIDList"));
        assertTrue(shows(news, "Samaj picnic"));
    }

    @Test
    public void theNextPageReadForFeedsStillPendingIsSaved() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500001");
        long a = server.postFeed(101, "Samaj picnic", "On the river bank"), b = server.postFeed(101, "Samaj dinner", "At the hall");
        server.setFeedField(a, "MoreOnly", "true");
        server.setFeedField(b, "MoreOnly", "true");
        // The repository is built directly, bypassing the screens.
        app.inbox.FeedDownloadRepository repo = new app.inbox.FeedDownloadRepository();
        // offMain runs the block away from the main thread. runBlocking bridges into the suspend
        // call, and c is the continuation Java passes as the suspend function's last argument.
        MatrimonyJobsTest.offMain(() -> kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (s, c) -> repo.downloadAllFeeds(c)));
        // Both ids are pending after the full download, but the page below carries only a.
        repo.setPendingFeedIds(new java.util.ArrayList<>(java.util.List.of(a, b)));
        // the server's page brought only the first of the two feeds asked for
        com.miraren.model.json.GetJSONResponseHelper.GetFeedResponse page = new com.google.gson.Gson().fromJson("{\"ResponseFeed\":[{\"ID\":" + a
                + ",\"EnglishTitle\":\"Samaj picnic\"}],\"PersonalTargeting\":[],\"MoreFeedID\":[]}", com.miraren.model.json.GetJSONResponseHelper.GetFeedResponse.class);
        MatrimonyJobsTest.offMain(() -> kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (s, c) -> repo.processFeeds(page, c)));
        // b's stored row must carry the server's title even though b was absent from the processed
        // page.
        assertEquals("Samaj dinner", AppDatabase.getInstance().getFeedById(String.valueOf(b)).Title);
    }

    @Test
    public void aMatrimonyTabAsksForTheMembersSelectionDetails() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500001");
        // Field values are raw JSON text: strings carry their own quotes, while booleans and
        // numbers do not.
        server.setFeedField(server.postFeed(101, "Rishta for Riya", "Engineer, 27"), "MessageType", "\"Matrimony\"");
        // This first start's activity is dropped; only its download matters.
        FeedJobsTest.mainScreen();
        // the tab is added at a start that finds matrimony feeds stored (the first start downloads them)
        Activity main = FeedJobsTest.mainScreen();
        StartApp.settle();
        FeedTypeFragment matrimony = (FeedTypeFragment) tab(main, "Matrimony");
        assertTrue(shows(matrimony, "Rishta for Riya"));
        String log = server.log().toString();
        // The log is the failure message, so a failing run shows which requests were made.
        assertTrue(log, log.contains("GetSelectionCounts") && log.contains("GetSuggestionCounts"));
    }

    @Test
    public void theFeedsDownloadedOnTheMainScreenAreNotNotifiedLater() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500001");
        server.postFeed(101, "Samaj dinner on Monday", "At the samaj hall");
        FeedJobsTest.mainScreen();
        StartApp.settle();
        // Feeds stored by the main screen's own download must leave nothing queued for
        // notification.
        assertEquals(0, AppDatabase.getInstance().getFeedsToNotify().size());
    }

    @Test
    public void theClearCacheReloadConfigAndReloadTranslationCommandsAreCarriedOut() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500001");
        long[] ids = new long[3];
        String[] commands = {"CLEARCACHE", "RELOADCONFIG", "RELOADTRANSLATION"};
        for (int i = 0; i < 3; i++) {
            // Command feeds have an empty title and body; only their Command field matters.
            ids[i] = server.postFeed(101, "", "");
            server.setFeedField(ids[i], "Command", "\"" + commands[i] + "\"");
        }
        com.android.volley.Cache cache = app.network.VolleyManager.getInstance().getRequestQueue().getCache();
        com.android.volley.Cache.Entry entry = new com.android.volley.Cache.Entry();
        entry.data = new byte[] {1};
        // A one-byte entry under a known key lets the test see the cache being cleared.
        cache.put("https://cdn.example/cached.json", entry);
        // A non-null map lets the test see RELOADTRANSLATION reset it to null.
        com.miraren.translation.CTLangManager.getInstance().transliterationMap = new java.util.TreeMap();
        // the day's config check is done, so only RELOADCONFIG's reset has the config fetched again
        app.model.ProfileRepository.getInstance().profile.ConfigUpdateCheck = com.miraren.AppUtils.getStartOfDayMillis(java.util.Calendar.getInstance());
        // The log size before the start is recorded, so only requests made by this start are
        // searched.
        int logged = server.log().size();
        FeedJobsTest.mainScreen();
        StartApp.settle();
        assertEquals(null, cache.get("https://cdn.example/cached.json"));
        assertTrue(server.log().subList(logged, server.log().size()).toString().contains("GET /CTM/101/Config.json"));
        assertEquals(null, com.miraren.translation.CTLangManager.getInstance().transliterationMap);
        // Every command feed must be stored as deleted once carried out.
        for (long id : ids) assertTrue(AppDatabase.getInstance().getFeedById(String.valueOf(id)).IsDeleted);
    }

    @Test
    public void aPullOnTheImportantTabShowsANewImportantFeed() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500001");
        Activity main = FeedJobsTest.mainScreen();
        StartApp.settle();
        ImportantFeedsFragment important = (ImportantFeedsFragment) tab(main, "important");
        // The important tab starts empty, so index 0 after the pull can only be the new feed.
        assertEquals(0, important.feeds.size());
        server.setFeedField(server.postFeed(101, "Samaj elections", "Vote on Sunday"), "IsImportant", "true");
        pull(important);
        assertEquals("Samaj elections", important.feeds.get(0).Title);
    }

    /** The admin's message about a member of another community, off the main tab. */
    private static void otherCommunityFeed(StubServer server, String title, long member) {
        // The title is used as the body too.
        long id = server.postFeed(101, title, title);
        server.setFeedField(id, "RelationProfileID1", String.valueOf(member));
        server.setFeedField(id, "IsMainTab", "false");
    }

    @Test
    public void aPullOnTheOtherCommunitiesTabShowsTheirNewFeed() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500001");
        otherCommunityFeed(server, "Surat samaj picnic", 1020001);
        FeedJobsTest.mainScreen();
        // the tab is added at a start that finds other communities' feeds stored (the first start downloads them)
        Activity main = FeedJobsTest.mainScreen();
        StartApp.settle();
        OtherCommFeedsFragment others = (OtherCommFeedsFragment) tab(main, "CT");
        assertEquals("Surat samaj picnic", others.feeds.get(0).Title);
        otherCommunityFeed(server, "Surat blood camp", 1020002);
        pull(others);
        assertEquals("Surat blood camp", others.feeds.get(0).Title);
    }

    /** Chooses the item of the row menu on screen (the popup's list), as a tap would. */
    static void choose(int itemId) {
        // The content view is either the ListView itself or a group whose first child is the
        // ListView.
        android.view.View content = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.ListView list = content instanceof android.widget.ListView ? (android.widget.ListView) content
                : (android.widget.ListView) ((android.view.ViewGroup) content).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item with the matching id is clicked. getView with a null convertView builds a
            // fresh row view for the click.
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        StartApp.settle();
    }

    @Test
    public void aRowMenuDeletesTheMembersOwnMessageOnTheServer() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500001");
        long id = server.postFeed(101, "Selling my scooter", "Call me");
        // These three fields set the feed up as a member's Business message by profile 1010001
        // rather than an admin's.
        server.setFeedField(id, "IsByCTAdmin", "false");
        server.setFeedField(id, "ByProfileID", "1010001");
        server.setFeedField(id, "MessageType", "\"Business\"");
        Activity main = FeedJobsTest.mainScreen();
        StartApp.settle();
        AllFeedsFragment list = (AllFeedsFragment) tab(main, "Main");
        // FeedJobsTest.row returns the row view at index 0, and its img_menu button opens the row
        // popup.
        FeedJobsTest.row(list, 0, "Selling my scooter").findViewById(R.id.img_menu).performClick();
        choose(R.id.menu_remove);
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The confirmation dialog's btnActionError button confirms the removal.
        ask.findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        // Removal must reach the server, the local database and the visible list.
        assertTrue(server.log().toString().contains("UserFeedDelete"));
        assertTrue(AppDatabase.getInstance().getFeedById(String.valueOf(id)).IsDeleted);
        assertFalse(shows(list, "Selling my scooter"));
    }

    @Test
    public void anAdminRowWithACommandOpensItsScreen() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500001");
        long id = server.postFeed(101, "See your family tree", "");
        // The command is carried as a Command=selftree query parameter of the content URL.
        server.setFeedField(id, "ContentUrl", "\"https://www.portal.example/CTM/Page.aspx?Command=selftree\"");
        Activity main = FeedJobsTest.mainScreen();
        StartApp.settle();
        // Here the row is at index 1, not 0.
        FeedJobsTest.row((AllFeedsFragment) tab(main, "Main"), 1, "See your family tree").performClick();
        StartApp.settle();
        // The short class name is relative to the app's package, hence the leading dot.
        assertEquals(".tree.ViewTreeActivity", StartApp.nextStarted(main).getComponent().getShortClassName());
    }

    @Test
    public void aPullOnMyFeedsShowsTheMembersNewMessage() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500001");
        MessageFeedActivity main = (MessageFeedActivity) FeedJobsTest.mainScreen();
        StartApp.settle();
        // The third main tab is selected before fragment 2 is read, so that fragment is in view.
        main.tabLayout.getTabAt(2).select();
        StartApp.settle();
        app.feed.MyFeedsFragment mine = (app.feed.MyFeedsFragment) main.getFragmentAt(2);
        long id = server.postFeed(101, "My son's wedding", "Please come");
        // Setting ByProfileID makes the new feed a member's message, which the my-feeds tab must
        // show first after the pull.
        server.setFeedField(id, "ByProfileID", "1010001");
        pull(mine);
        assertEquals("My son's wedding", mine.feeds.get(0).Title);
    }
}
